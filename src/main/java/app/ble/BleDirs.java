package app.ble;

/**
 * Names of the BLE log folders; BleLog hands them to its listener with each line. Parsers
 * implement it to use the names unqualified.
 */
public interface BleDirs {
    String LOG_DIR = "ble";
    String BLE_DIR = "ble";
    String BLE_DEFAULT_DIR = "ble";
    String BLE_SUBDIR_PATH = "ble/data";
    String BLE_DEVICE_DIR = "ble/device";
    String DEFAULT_DIR = "";
    String logDir = LOG_DIR;
    String bleLogDir = BLE_DIR;
}
