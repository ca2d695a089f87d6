package app.ble.scan;

/**
 * BleScanner for API 23-25: the API 21 scanner serves unchanged.
 */
public class ScannerApi23 extends ScannerApi21 {
}
