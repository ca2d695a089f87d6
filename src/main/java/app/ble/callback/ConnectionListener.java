/*
 * Connection lifecycle hooks: connecting, disconnected, services discovered, and a ready
 * BluetoothGatt handle passed on.
 */
package app.ble.callback;

import android.bluetooth.BluetoothGatt;

public interface ConnectionListener {
    void onConnecting(String str);

    void onDisconnected();

    void onServiceDiscovered(String str);

    void onGattReady(BluetoothGatt bluetoothGatt);
}
