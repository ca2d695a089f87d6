package app.ble.scan;

import com.teldazo.ble.scan.ScanResult;

import java.util.List;

/**
 * Results of a BleScanner scan; override the events needed.
 */
public abstract class ScanCallback {
    public void onScanResult(int callbackType, ScanResult result) {
    }

    public void onBatchScanResults(List<ScanResult> results) {
        for (ScanResult result : results) {
            onScanResult(1, result);
        }
    }

    public void onScanFailed(int errorCode) {
    }
}
