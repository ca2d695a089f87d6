package app.ble.log;

import android.util.Log;

import java.io.File;
import java.util.List;

import app.log2.Logger;

/**
 * Log of the BLE layer. Every line goes to the listener (the app sets one that writes the device
 * log); logcat gets it too while debug is on.
 */
public class BleLog {

    public interface Listener {
        void onLog(String message);
    }

    public static final String TAG = "BleLog";

    public static boolean enabled;
    /** Whether FontColorCallback also keeps its own daily file under buildLogPath. */
    public static boolean fileEnabled;
    public static Listener listener;

    public static void setDebug(boolean debug) {
        enabled = debug;
    }

    public static void setListener(Listener logListener) {
        listener = logListener;
    }

    /**
     * Logs one line; dir names the BLE log folder the caller meant (often BleDirs.LOG_DIR or ""),
     * while the listener decides where the line is written.
     */
    public static void e(String message, String dir) {
        if (enabled) {
            Log.e("BleLog", message);
        }
        if (listener != null) {
            listener.onLog(message);
        }
    }

    // The other names callers use for the same one-line log.

    public static void log(String message, String dir) {
        e(message, dir);
    }

    public static void log(String message) {
        e(message, "");
    }

    public static void debug(String message, String dir) {
        e(message, dir);
    }

    public static void debug(String message) {
        e(message, "");
    }

    public static void info(String message, String dir) {
        e(message, dir);
    }

    public static void info(String message) {
        e(message, "");
    }

    public static void write(String message, String dir) {
        e(message, dir);
    }

    public static void writeLog(String message, String dir) {
        e(message, dir);
    }

    public static void logToDir(String message, String dir) {
        e(message, dir);
    }

    public static void logToFile(String message, String dir) {
        e(message, dir);
    }

    public static void logTagged(String message, String tag) {
        e(tag + ": " + message, "");
    }

    public static void print(String message) {
        e(message, "");
    }

    public static void v(String message) {
        e(message, "");
    }

    public static void error(String message) {
        e(message, "");
    }

    public static void dump(Object value) {
        e(String.valueOf(value), "");
    }

    public static void logObject(Object value) {
        e(String.valueOf(value), "");
    }

    public static void printList(List<?> list) {
        if (list == null) {
            return;
        }
        for (Object item : list) {
            e(String.valueOf(item), "");
        }
    }

    /** Folder for the BLE log files of dir, under the device log folder; made if missing. */
    public static String buildLogPath(String dir) {
        String path = Logger.deviceLogDir + dir;
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return path;
    }
}
