package com.apkfuns.jsbridge.module;

import android.content.Context;

/**
 * Stands in for the JsBridge library's module base (library not served): a named group of
 * page-callable methods that knows the screen hosting the page.
 */
public abstract class JsModule {
    public Context mContext;

    public abstract String getModuleName();
}
