/*
 * A lazily created singleton that registers an AlarmSetPresenter with the telephony service so it
 * receives call state changes.
 */
package app.device.service;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.xj.inxfit.BaseApplication;

public class PhoneStateMonitor {
    public static PhoneStateMonitor instance;
    public AlarmSetPresenter phoneListener;

    public static PhoneStateMonitor getInstance() {
        if (instance == null) {
            instance = new PhoneStateMonitor();
        }
        return instance;
    }

    public void startListening(Context context) {
        phoneListener = new AlarmSetPresenter(context);
        // The telephony manager comes from the application instance, while the context passed in
        // only goes to the presenter.
        TelephonyManager manager = (TelephonyManager) BaseApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);
        manager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
