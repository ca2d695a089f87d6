/*
 * When init finds a positive design width, each created or started activity has its display
 * metrics rewritten: 1080 pixels wide over a 360 dp design gives density 3 and densityDpi 480.
 */
package lib.screen.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Stands in for the screen-adaptation library (AndroidAutoSize), which is not served: scales the
 * density of every activity so that the design width in dp (manifest meta-data
 * "design_width_in_dp") fills the screen width. Without that meta-data nothing is changed.
 */
public class AutoSizeHelper {
    public static final String DESIGN_WIDTH = "design_width_in_dp";
    public static int designWidthInDp;

    public static void init(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            designWidthInDp = info.metaData == null ? 0 : info.metaData.getInt(DESIGN_WIDTH, 0);
        } catch (PackageManager.NameNotFoundException e) {
            designWidthInDp = 0;
        }
        if (designWidthInDp <= 0) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle bundle) { adapt(activity); }
            @Override public void onActivityStarted(Activity activity) { adapt(activity); }
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    static void adapt(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float fontScale = metrics.scaledDensity / metrics.density;
        metrics.density = (float) metrics.widthPixels / designWidthInDp;
        metrics.scaledDensity = metrics.density * fontScale;
        metrics.densityDpi = (int) (metrics.density * 160);
    }
}
