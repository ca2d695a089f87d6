/*
 * Posts runnables to the Android main looper after a delay in milliseconds, through one static
 * Handler shared by every caller.
 */
package app.ble2;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {
    public static MainThreadPoster instance;
    public static Handler handler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, int delay) {
        handler.postDelayed(runnable, delay);
    }
}
