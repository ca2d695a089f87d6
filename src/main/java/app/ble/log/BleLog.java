package app.ble.log;

import android.util.Log;

/**
 * Log of the BLE layer. Every line goes to the listener (the app sets one that writes the device
 * log); logcat gets it too while debug is on.
 */
public class BleLog {

    public interface Listener {
        void onLog(String message);
    }

    public static boolean enabled;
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
}
