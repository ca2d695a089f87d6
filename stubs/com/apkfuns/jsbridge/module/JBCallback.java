package com.apkfuns.jsbridge.module;

/**
 * Stands in for the JsBridge library's callback type (library not served): one call hands the
 * given values back to the page.
 */
public interface JBCallback {
    void apply(Object... args);
}
