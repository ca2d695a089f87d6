package app.ble.callback;

/**
 * Callback of one BLE command, under the name some callers use.
 */
public interface BleCallback extends Callback {
}
