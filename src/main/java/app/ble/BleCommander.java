package app.ble;

import android.content.Context;

/**
 * Facade of the watch BLE layer.
 */
public class BleCommander {
    /**
     * Whether the BLE layer reconnects on its own; the app passes false, ConnectManage does the
     * reconnecting.
     */
    public static boolean autoReconnect;

    /**
     * Prepares the BLE layer: keeps the application context it works on and the reconnect choice.
     */
    public static void init(Context context, boolean autoReconnect) {
        AppContext.instance.context = context.getApplicationContext();
        BleCommander.autoReconnect = autoReconnect;
    }
}
