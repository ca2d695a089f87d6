/*
 * startScan pairs each caller callback with a new platform callback and a ScanSession, records
 * both in maps, and starts an unfiltered platform scan. The platform callback converts every
 * result into this package's types and posts it to the session's handler. removeScanCallback takes
 * both entries out, stops the session and then stops the platform scan.
 */
package app.ble.scan;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;

import com.teldazo.ble.scan.ScanFilter;
import com.teldazo.ble.scan.ScanResult;
import com.teldazo.ble.scan.ScanSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BleScanner on the platform LE scanner (API 21+). Each caller's callback gets its own platform
 * scan; results pass through its ScanSession, which does the filtering and reporting modes.
 */
@SuppressLint("MissingPermission")
public class ScannerApi21 extends BleScanner {
    /**
     * Keyed by the caller's callback; it changes only together with sessions, under this map's
     * lock.
     */
    public final Map<ScanCallback, android.bluetooth.le.ScanCallback> platformCallbacks = new HashMap<>();

    @Override
    public void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback, Handler handler) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        android.bluetooth.le.BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        // With no adapter or no LE scanner, error 3 goes to the callback at once, on the calling
        // thread, and nothing is registered.
        if (scanner == null) {
            callback.onScanFailed(3);
            return;
        }
        final BleScanner.ScanSession session = new BleScanner.ScanSession(false, false, filters, settings, callback, handler);
        android.bluetooth.le.ScanCallback platformCallback = new android.bluetooth.le.ScanCallback() {
            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                // Conversion runs on the platform's callback thread; only delivery moves to the
                // session's handler.
                final ScanResult converted = convert(result);
                session.handler.post(() -> session.deliverResult(callbackType, converted));
            }

            @Override
            public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
                final List<ScanResult> converted = new ArrayList<>();
                for (android.bluetooth.le.ScanResult result : results) {
                    converted.add(convert(result));
                }
                session.handler.post(() -> session.deliverBatch(converted));
            }

            @Override
            public void onScanFailed(int errorCode) {
                session.handler.post(() -> session.notifyError(errorCode));
            }
        };
        synchronized (platformCallbacks) {
            // A callback that is already scanning is refused before any platform scan starts,
            // which leaves its existing scan untouched.
            if (platformCallbacks.containsKey(callback)) {
                throw new IllegalArgumentException("scanner already started with given scanCallback");
            }
            platformCallbacks.put(callback, platformCallback);
            sessions.put(callback, session);
        }
        // Only the scan mode is passed on, and the platform gets no filters, so every
        // advertisement reaches the session, which does the filtering.
        android.bluetooth.le.ScanSettings platformSettings = new android.bluetooth.le.ScanSettings.Builder()
                .setScanMode(settings.scanMode)
                .build();
        scanner.startScan(null, platformSettings, platformCallback);
    }

    public final Map<ScanCallback, BleScanner.ScanSession> sessions = new HashMap<>();

    @Override
    public void removeScanCallback(ScanCallback callback) {
        android.bluetooth.le.ScanCallback platformCallback;
        BleScanner.ScanSession session;
        synchronized (platformCallbacks) {
            platformCallback = platformCallbacks.remove(callback);
            session = sessions.remove(callback);
        }
        // An unknown callback finds both entries null, and nothing is stopped.
        if (session != null) {
            session.stop();
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        android.bluetooth.le.BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        // If the adapter has gone, the entries are still removed, but the platform scan is not
        // stopped here.
        if (platformCallback != null && scanner != null) {
            scanner.stopScan(platformCallback);
        }
    }

    public static ScanResult convert(android.bluetooth.le.ScanResult result) {
        android.bluetooth.le.ScanRecord record = result.getScanRecord();
        // A result without a scan record gives a ScanResult with a null record; otherwise
        // ScanRecord parses the raw bytes again.
        return new ScanResult(result.getDevice(), record == null ? null : ScanRecord.parseFromBytes(record.getBytes()),
                result.getRssi(), result.getTimestampNanos());
    }
}
