package com.xj.inxfit.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * App-wide display helpers: dp to px, and the release of what the system still holds of a closing
 * activity.
 */
object AppUtils {

    /**
     * The application, kept by init, which BaseApplication.onCreate calls first thing.
     */
    @JvmField
    var app: Application? = null

    @JvmStatic
    fun init(application: Application) {
        app = application
    }

    /**
     * This app's package info (versionName goes out in the HTTP headers).
     */
    @JvmStatic
    fun getAppInfo(context: Context): PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, 0)

    /**
     * dp to px with the context's density, or the system density when no context is given.
     */
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    @JvmStatic
    fun dp2px(dp: Float): Int = dp2px(null, dp)

    @JvmStatic
    fun dp2px(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    /**
     * The system display density.
     */
    @JvmField
    val density: Float = Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dpToPx(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    /**
     * Width of the screen in px.
     */
    @JvmStatic
    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * Height of the display in pixels.
     */
    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * Called when an activity (or a fragment's view) is destroyed: the input method manager keeps
     * the last focused views, which would keep the activity alive; those of this activity are
     * cleared.
     */
    @JvmStatic
    fun releaseActivity(activity: Activity?) {
        if (activity == null) return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        for (name in arrayOf("mCurRootView", "mServedView", "mNextServedView", "mLastSrvView")) {
            try {
                val field = InputMethodManager::class.java.getDeclaredField(name)
                field.isAccessible = true
                val view = field.get(imm) as? View ?: continue
                if (view.context === activity) {
                    field.set(imm, null)
                }
            } catch (e: Throwable) {
                // Field absent or not accessible on this system version.
            }
        }
    }
}
