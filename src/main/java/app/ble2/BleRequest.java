/*
 * Holds one GATT request: the target characteristic, the bytes to send, the callback, an integer
 * flag and a timeout. toString prints the value as hex.
 */
package app.ble2;

import android.bluetooth.BluetoothGattCharacteristic;

import app.ble.util.ByteUtils;
import app.ble.callback.Callback;

/**
 * Bluetooth Request
 */
public class BleRequest {

    public  BluetoothGattCharacteristic characteristic;
    public  byte[] value;
    public  Callback callback;
    public  int flag;
    /**
     * Defaults to 5, but the only constructor overwrites it with its argument.
     */
    public  int timeout = 5;

    public BleRequest(BluetoothGattCharacteristic notifyBase, byte[] value, Callback callback, int flag,
                      int timeout) {
        this.characteristic = notifyBase;
        this.value = value;
        this.callback = callback;
        this.flag = flag;
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        // isTimeOut and respnseType are printed as the literals false and 0, not read from any
        // field.
        return "Request{" +
                ", value=" + ByteUtils.toHexString(value) +
                ", callback=" + callback +
                ", flag=" + flag +
                ", isTimeOut=" + false +
                ", timeOut=" + timeout +
                ", respnseType=" + 0+
                '}';
    }
}
