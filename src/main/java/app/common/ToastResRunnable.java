/*
 * Shows a string resource as a short toast. run() posts the work to ToastUtil's main-thread
 * handler, which reuses ToastUtil's shared toast or creates it, sets the gravity and shows it.
 */
package app.common;

import android.view.Gravity;
import android.widget.Toast;

import com.xj.inxfit.BaseApplication;

public final class ToastResRunnable implements Runnable {
    public final int messageRes;
    public final String gravity;

    public ToastResRunnable(int messageRes, String gravity) {
        this.messageRes = messageRes;
        this.gravity = gravity;
    }

    @Override
    public void run() {
        ToastUtil.handler.post(new Runnable() {
            @Override
            public void run() {
                // Guards the shared toast field, which ToastTextRunnable also sets and changes.
                synchronized (ToastUtil.lock) {
                    if (ToastUtil.toast != null) {
                        ToastUtil.toast.setText(messageRes);
                    } else {
                        // If ToastUtil.init was not called, the toast is created here on first
                        // use.
                        ToastUtil.toast = Toast.makeText(BaseApplication.instance, messageRes, Toast.LENGTH_SHORT);
                    }
                    // gravity is a decimal Gravity value; ToastUtil passes "17", which is
                    // Gravity.CENTER. Other values leave the gravity the toast already had, and
                    // non-numeric text throws NumberFormatException.
                    switch (Integer.valueOf(gravity)) {
                        case Gravity.TOP:
                            ToastUtil.toast.setGravity(Gravity.TOP, 0, 0);
                            break;
                        case Gravity.CENTER:
                            ToastUtil.toast.setGravity(Gravity.CENTER, 0, 0);
                            break;
                    }
                    ToastUtil.toast.show();
                }
            }
        });
    }
}
