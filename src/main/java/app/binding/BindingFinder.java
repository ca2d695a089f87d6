/*
 * Looks up the ClassBinding that describes a given class.
 */
package app.binding;

/**
 * 查找绑定
 */
public interface BindingFinder {
    ClassBinding findBinding(Class<?> cls);
}
