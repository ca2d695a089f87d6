package app.ble;

import android.content.Context;

/**
 * Holds the application context for the BLE layer (BleManager registers its receivers on it);
 * BleCommander.init fills it.
 */
public class AppContext {
    public static final AppContext instance = new AppContext();
    public Context context;
}
