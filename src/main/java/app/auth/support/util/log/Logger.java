package app.auth.support.util.log;

import android.util.Log;

/**
 * Error log of the sign-in stores, written to the Android log under the given tag.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
