package app.device.service;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Call-state listener PhoneStateMonitor registers: keeps the last call state (1 ringing, 2 off
 * hook, 3 idle, as PhoneReceiver numbers them) and the incoming number, which PhoneReceiver falls
 * back on when its broadcast lacks them.
 */
public class AlarmSetPresenter extends PhoneStateListener {
    public Context context;
    public int callState = -1;
    public String phoneNumber;

    public AlarmSetPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            callState = 1;
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            callState = 2;
        } else {
            callState = 3;
        }
        if (incomingNumber != null && !incomingNumber.isEmpty()) {
            phoneNumber = incomingNumber;
        }
    }
}
