/*
 * Scans through BluetoothAdapter's startLeScan and stopLeScan, sharing one radio scan among all
 * registered callbacks. Each callback gets a ScanSession keyed by the callback, and the single
 * leScanCallback wraps each raw advertisement in a ScanResult and posts it to every session's
 * handler as type 1. The radio starts with the first session and stops, along with the worker
 * thread, when the last one is removed. When any session sets power-save intervals, stopScanTask
 * and startScanTask post each other on that thread to alternate scan and rest.
 */
package app.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.teldazo.ble.scan.ScanFilter;
import com.teldazo.ble.scan.ScanResult;
import com.teldazo.ble.scan.ScanSettings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BluetoothLeScanner extends BleScanner {
    /**
     * Guarded by its own monitor; the scan callback iterates it under the same lock while posting.
     */
    public final Map<ScanCallback, BleScanner.ScanSession> callbackSessions = new HashMap();
    /**
     * Zero when no cycle is active; both tasks do nothing unless this and restInterval are
     * positive.
     */
    public long scanInterval;
    public long restInterval;
    public Handler scanHandler;
    public HandlerThread scanThread;
    /**
     * Ends a scan phase: stops the radio and schedules startScanTask after restInterval. A task
     * still queued after the cycle was cleared finds the intervals at 0 and does nothing.
     */
    public final Runnable stopScanTask = new Runnable() {
        public void run() {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                if (BluetoothLeScanner.this.restInterval > 0L && BluetoothLeScanner.this.scanInterval > 0L) {
                    bluetoothAdapter.stopLeScan(BluetoothLeScanner.this.leScanCallback);
                    BluetoothLeScanner.this.scanHandler.postDelayed(BluetoothLeScanner.this.startScanTask, BluetoothLeScanner.this.restInterval);
                    return;
                }

            }
        }
    };
    /**
     * Begins a scan phase and schedules stopScanTask after scanInterval, closing the loop.
     */
    public final Runnable startScanTask = new Runnable() {
        public void run() {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                if (BluetoothLeScanner.this.restInterval > 0L && BluetoothLeScanner.this.scanInterval > 0L) {
                    bluetoothAdapter.startLeScan(BluetoothLeScanner.this.leScanCallback);
                    BluetoothLeScanner.this.scanHandler.postDelayed(BluetoothLeScanner.this.stopScanTask, BluetoothLeScanner.this.scanInterval);
                    return;
                }

            }
        }
    };
    public final BluetoothAdapter.LeScanCallback leScanCallback = (device, rssi, scanRecord) -> {
        // The timestamp uses the same nanosecond clock the session's lost checker compares
        // against.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(scanRecord), rssi, SystemClock.elapsedRealtimeNanos());
        synchronized (callbackSessions) {
            Iterator sessions = callbackSessions.values().iterator();

            while (sessions.hasNext()) {
                final BleScanner.ScanSession session = (BleScanner.ScanSession) sessions.next();
                // Each session receives the result on its own handler rather than on the thread
                // running this callback.
                session.handler.post(() -> session.deliverResult(1, result));
            }

        }
    };

    public void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback, Handler handler) {
        boolean shouldStartScan;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        synchronized (this.callbackSessions) {
            // Registering the same callback twice throws; it must be removed first.
            if (this.callbackSessions.containsKey(callback)) {
                throw new IllegalArgumentException("scanner already started with given scanCallback");
            }

            BleScanner.ScanSession scanSession = new BleScanner.ScanSession(false, false, filters, settings, callback, handler);
            shouldStartScan = this.callbackSessions.isEmpty();
            this.callbackSessions.put(callback, scanSession);
        }

        if (this.scanThread == null) {
            this.scanThread = new HandlerThread(BluetoothLeScanner.class.getName());
            this.scanThread.start();
            this.scanHandler = new Handler(this.scanThread.getLooper());
        }

        // Runs after the worker thread exists so a new session's cycle tasks can be posted before
        // the radio starts.
        this.updateScanSchedule();
        if (shouldStartScan) {
            bluetoothAdapter.startLeScan(this.leScanCallback);
        }
    }

    /**
     * An unknown callback is ignored; stopping the session clears its own handler, then the
     * schedule is recomputed from the remaining sessions.
     */
    public void removeScanCallback(ScanCallback callback) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BleScanner.ScanSession session;
        boolean shouldStopScan;
        synchronized (this.callbackSessions) {
            session = this.callbackSessions.remove(callback);
            shouldStopScan = this.callbackSessions.isEmpty();
        }

        if (session == null) {
            return;
        }

        session.stop();
        this.updateScanSchedule();
        if (shouldStopScan) {
            bluetoothAdapter.stopLeScan(this.leScanCallback);
            // With the last session gone, queued cycle tasks are dropped and the thread ends; the
            // next startScan creates a fresh one because scanThread is null.
            if (this.scanHandler != null) {
                this.scanHandler.removeCallbacksAndMessages((Object) null);
            }

            if (this.scanThread != null) {
                this.scanThread.quitSafely();
                this.scanThread = null;
            }

        }
    }

    /**
     * Chooses the shortest rest and the shortest scan interval among sessions that set both, each
     * minimum taken separately, with Long.MAX_VALUE meaning none found. Example: sessions (rest
     * 5000, scan 2000) and (rest 3000, scan 4000) give rest 3000 and scan 2000, in milliseconds as
     * postDelayed reads them.
     */
    public final void updateScanSchedule() {
        long restInterval = 9223372036854775807L;
        long scanInterval = 9223372036854775807L;
        boolean hasSessions;
        synchronized (this.callbackSessions) {
            hasSessions = !this.callbackSessions.isEmpty();
            Iterator sessions = this.callbackSessions.values().iterator();

            while (true) {
                if (!sessions.hasNext()) {
                    break;
                }
                BleScanner.ScanSession scanSession = (BleScanner.ScanSession) sessions.next();
                int hasPowerSaveSchedule = 0;
                if (scanSession.settings.powerSaveRestInterval > 0L && scanSession.settings.powerSaveScanInterval > 0L) {
                    hasPowerSaveSchedule = 1;
                }

                if (hasPowerSaveSchedule != 0) {
                    if (restInterval > scanSession.settings.powerSaveRestInterval) {
                        restInterval = scanSession.settings.powerSaveRestInterval;
                    }

                    if (scanInterval > scanSession.settings.powerSaveScanInterval) {
                        scanInterval = scanSession.settings.powerSaveScanInterval;
                    }
                }
            }
        }

        if (restInterval < 9223372036854775807L && scanInterval < 9223372036854775807L) {
            this.restInterval = restInterval;
            this.scanInterval = scanInterval;
            if (this.scanHandler != null) {
                this.scanHandler.removeCallbacks(this.startScanTask);
                this.scanHandler.removeCallbacks(this.stopScanTask);
                // Any pending phase change is dropped and the next stop is scheduled scanInterval
                // from now.
                this.scanHandler.postDelayed(this.stopScanTask, this.scanInterval);
            }
        } else {
            boolean wasCycling = this.restInterval > 0L && this.scanInterval > 0L;
            this.restInterval = this.scanInterval = 0L;
            if (this.scanHandler != null) {
                this.scanHandler.removeCallbacks(this.startScanTask);
                this.scanHandler.removeCallbacks(this.stopScanTask);
            }

            // The radio may have been off in a rest phase when the cycle ended, so scanning starts
            // again while sessions remain.
            if (wasCycling && hasSessions) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null) {
                    bluetoothAdapter.startLeScan(this.leScanCallback);
                }
            }

        }
    }
}
