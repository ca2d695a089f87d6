package app.ble.scan;

/**
 * BleScanner for API 26+: the API 21 scanner serves unchanged.
 */
public class ScannerApi26 extends ScannerApi23 {
}
