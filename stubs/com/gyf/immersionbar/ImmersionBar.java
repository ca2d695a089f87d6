package com.gyf.immersionbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Stand-in for the ImmersionBar status-bar library (com.gyf.immersionbar), which no registry
 * serves. Only the members BaseActivity calls: with(activity), statusBarColorInt, statusBarDarkFont,
 * fitsSystemWindows and init, applied straight to the activity's window.
 */
public class ImmersionBar {

    private final Activity activity;
    private Integer statusBarColor;
    private Boolean darkFont;
    private Boolean fits;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColorInt(int color) {
        statusBarColor = color;
        return this;
    }

    /**
     * The alpha is only used by the library on systems that cannot draw a dark status bar font.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        darkFont = isDarkFont;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fitsSystemWindows) {
        fits = fitsSystemWindows;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (statusBarColor != null) {
            window.setStatusBarColor(statusBarColor);
        }
        if (darkFont != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
        if (fits != null) {
            ViewGroup content = window.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(fits);
            }
        }
    }
}
