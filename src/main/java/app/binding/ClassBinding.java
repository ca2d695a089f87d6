package app.binding;

import d0.b.a.n;

/**
 * 类绑定
 */


public interface ClassBinding {
    Class<?> getTargetClass();

    n[] getDependencies();

    /**
     * Another binding linked as this one's super; it can chain further.
     */
    ClassBinding getSuperBinding();
}
