/*
 * Pairs a target class with its SubscriberMethod array and a further parent binding.
 */
package app.binding;

import org.greenrobot.eventbus.SubscriberMethod;

/**
 * 类绑定
 */


public interface ClassBinding {
    Class<?> getTargetClass();

    SubscriberMethod[] getDependencies();

    ClassBinding getSuperBinding();
}
