package app.common;

import android.util.Log;

/**
 * Logs exceptions caught where work goes on without the failed step.
 */
public class ErrorReporter {

    public static void logException(Throwable e, String className, String method) {
        Log.e("ErrorReporter", className + "." + method, e);
    }
}
