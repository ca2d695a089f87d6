package com.xj.inxfit.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * App-wide helpers; init keeps the application for them and is called first thing in
 * BaseApplication.onCreate.
 */
public class AppUtils {
    public static Application app;

    public static void init(Application application) {
        app = application;
    }

    /**
     * dp to px with the context's density, or the system density when no context is given.
     */
    public static int dp2px(Context context, float dp) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    /**
     * Called when an activity (or a fragment's view) is destroyed: the input method manager keeps
     * the last focused views, which would keep the activity alive; those of this activity are
     * cleared.
     */
    public static void releaseActivity(Activity activity) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                if (view instanceof View && ((View) view).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable e) {
                // Field absent or not accessible on this system version.
            }
        }
    }
}
