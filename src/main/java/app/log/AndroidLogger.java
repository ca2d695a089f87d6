/*
 * Forwards EventBus log calls to android.util.Log, converting java.util.logging levels through
 * toAndroidPriority and appending the Throwable's stack trace when one is given. A static probe
 * records whether the Log class can be loaded at all.
 */
package app.log;

import android.util.Log;

import org.greenrobot.eventbus.Logger;

import java.util.logging.Level;

/**
 * android 日志
 */
public class AndroidLogger implements Logger {

    public static final boolean ANDROID_LOG_AVAILABLE;
    public final String tag;

    static {
        boolean android = false;
        // Off Android this lookup throws ClassNotFoundException, which is swallowed so the flag
        // stays false.
        try {
            Class.forName("android.util.Log");
            android = true;
        } catch (ClassNotFoundException ignored) {
        }
        ANDROID_LOG_AVAILABLE = android;
    }


    public AndroidLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public void log(Level level, String msg) {
        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level), tag, msg);
        }
    }

    @Override
    public void log(Level level, String msg, Throwable tr) {

        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level), tag, (new StringBuilder()).append(msg).append("\n").append(Log.getStackTraceString(tr)).toString());
        }
    }


    /**
     * Thresholds on intValue: under 500 gives 2, under 800 gives 3, under 900 gives 4, under 1000
     * gives 5, otherwise 6; for example INFO (800) gives 4.
     */
    public final int toAndroidPriority(Level level) {
        int levelInt = level.intValue();
        if (levelInt < 800) {
            if (levelInt < 500) {
                return 2;
            } else {
                return 3;
            }
        }
        if (levelInt < 900) {
            return 4;
        }
        if (levelInt < 1000) {
            return 5;
        } else {
            return 6;
        }
    }
}
