/*
 * Shows short centred toasts from any thread through one shared Toast. Each call starts a worker
 * thread whose runnable posts to the main-looper handler, so the toast is created and changed on
 * the main thread under lock.
 */
package app.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    public static Toast toast;
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Object lock = new Object();

    public static void init(Context context) {
        // Optional, because the runnables create the toast on first use if init was not called.
        toast = Toast.makeText(context.getApplicationContext().getApplicationContext(), "", Toast.LENGTH_SHORT);
    }

    public static void showToastRes(int messageRes) {
        // Gravity.CENTER + "" turns the constant into the string "17", which the runnable parses
        // back into an int.
        Thread t = new Thread(new ToastResRunnable(messageRes, Gravity.CENTER + ""));
        t.start();
    }

    public static void showToast(String message) {
        Thread t = new Thread(new ToastTextRunnable(message, Gravity.CENTER + ""));
        t.start();
    }
}
