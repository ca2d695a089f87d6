package com.xj.inxfit.utils;

import android.app.Application;

/**
 * App-wide helpers; init keeps the application for them and is called first thing in
 * BaseApplication.onCreate.
 */
public class AppUtils {
    public static Application app;

    public static void init(Application application) {
        app = application;
    }
}
