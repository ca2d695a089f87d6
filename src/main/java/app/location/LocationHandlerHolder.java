package app.location;

import android.os.Handler;

/**
 * Loading this class on a thread without a Looper throws, since Handler() needs one.
 */
public class LocationHandlerHolder {
    public static String cachedLocation;

    static {
        // The handler is created on the class-loading thread but not kept.
        new Handler();
        cachedLocation = null;
    }
}
