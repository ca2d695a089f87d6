/*
 * Picks one process-wide scanner by Android API level and gives every subclass the same
 * per-callback session logic. A subclass creates a ScanSession for each callback and feeds it raw
 * results through deliverResult or deliverBatch. The session filters results against its
 * ScanFilter list, then does one of three things: passes each result straight on, holds one result
 * per address for a timed batch report, or tracks addresses to report a first sighting and later a
 * loss. A session's timed work runs on the Handler it was given, and stop clears that work along
 * with all held results.
 */
package app.ble.scan;

import android.bluetooth.BluetoothDevice;
import android.os.Build.VERSION;
import android.os.Handler;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.util.SparseArray;

import com.teldazo.ble.scan.ScanFilter;
import com.teldazo.ble.scan.ScanResult;
import com.teldazo.ble.scan.ScanSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public abstract class BleScanner {

    public static BleScanner instance;

    public abstract void startScan(List<ScanFilter> filters, ScanSettings scanSettings, ScanCallback scanCallback, Handler handler);

    public abstract void removeScanCallback(ScanCallback scanCallback);

    /**
     * Synchronized so two first calls cannot each create a scanner; the first branch whose API
     * level is met wins, and below 21 the legacy BluetoothLeScanner is used.
     */
    public static synchronized BleScanner getInstance() {
        if (BleScanner.instance != null) {
            return BleScanner.instance;
        } else if (VERSION.SDK_INT >= 26) {
            BleScanner.instance = new ScannerApi26();
            return BleScanner.instance;
        } else if (VERSION.SDK_INT >= 23) {
            BleScanner.instance = new ScannerApi23();
            return BleScanner.instance;
        } else if (VERSION.SDK_INT >= 21) {
            BleScanner.instance = new ScannerApi21();
            return BleScanner.instance;
        } else {
            BleScanner.instance = new BluetoothLeScanner();
            return BleScanner.instance;
        }
    }

    /**
     * A null callback is rejected here before reaching the subclass's removeScanCallback.
     */
    public final void stopScan(ScanCallback scanCallback) {
        if (scanCallback != null) {
            this.removeScanCallback(scanCallback);
            return;
        }

        throw new IllegalArgumentException("callback is null");
    }

    /**
     * One registered scan: the caller's filters, settings and handler, the mode flags derived from
     * them, and the results held between reports.
     */
    public static class ScanSession {
        public final List<ScanFilter> filters;
        public final ScanSettings settings;
        public final ScanCallback callback;
        public final Handler handler;
        /**
         * True when results are tracked per address to produce first-sighting (type 2) and lost
         * (type 4) reports instead of passing each result on.
         */
        public final boolean matchMode;
        /**
         * Read only by deliverBatch; deliverResult filters whenever the list is non-empty.
         */
        public final boolean needsSoftwareFilter;
        /**
         * True when this session itself collects results and reports them every reportDelayMillis.
         */
        public final boolean batched;
        /**
         * Match mode only: the latest result per device address, which the lost checker ages out.
         */
        public final Map<String, ScanResult> resultsByAddress;
        public final Runnable matchLostChecker;
        public final Object lock;
        /**
         * Batch mode only: results for the current report period, at most one per address as
         * recorded in pendingAddresses.
         */
        public final List<ScanResult> pendingResults;
        public final Set<String> pendingAddresses;
        /**
         * Set by stop; checked before any delivery and by the batch runnable before it reposts
         * itself.
         */
        public boolean stopped;

        /**
         * The two booleans say whether the scanner can batch and filter in hardware;
         * BluetoothLeScanner passes false for both, so its sessions do both in software.
         */
        public ScanSession(boolean supportsHardwareBatch, boolean supportsHardwareFilter, List<ScanFilter> filters,
                    ScanSettings settings, ScanCallback callback, Handler handler) {

            this.lock = new Object();
            this.pendingResults = new ArrayList();
            this.pendingAddresses = new HashSet();
            this.resultsByAddress = new HashMap();
            // Each run drops every result older than now minus matchLostDeviceTimeout and posts a
            // type 4 report for it; the timeout is subtracted straight from a nanosecond clock, so
            // it is read as nanoseconds. Example: with a ten-second timeout, a device last seen
            // twelve seconds ago is removed and reported lost once.
            this.matchLostChecker = new Runnable() {
                public void run() {
                    long nowNanos = SystemClock.elapsedRealtimeNanos();
                    synchronized (ScanSession.this.lock) {
                        Iterator it = ScanSession.this.resultsByAddress.values().iterator();

                        while (it.hasNext()) {
                            ScanResult scanResult = (ScanResult) it.next();
                            if (scanResult.timestampNanos < nowNanos - ScanSession.this.settings.matchLostDeviceTimeout) {
                                it.remove();
                                ScanSession.this.handler.post(() -> ScanSession.this.callback.onScanResult(4, scanResult));
                            }
                        }

                        // Rescheduling stops once no devices are tracked; deliverResult starts the
                        // checker again when the next device arrives.
                        if (!ScanSession.this.resultsByAddress.isEmpty()) {
                            ScanSession.this.handler.postDelayed(this, ScanSession.this.settings.matchLostTaskInterval);
                        }

                    }
                }
            };

            this.filters = Collections.unmodifiableList(filters);
            this.settings = settings;
            this.callback = callback;
            this.handler = handler;
            this.stopped = false;
            boolean supportsBatchingCallbacks = VERSION.SDK_INT >= 23;
            // Type 1 alone always passes results straight on; other types are handled in software
            // unless on API 23 or later with hardware callback types requested.
            this.matchMode = settings.callbackType != 1 && (!supportsBatchingCallbacks || !settings.useHardwareCallbackTypesIfSupported);
            // No filters means nothing to filter; otherwise filtering happens here when hardware
            // filtering is unavailable or not requested.
            this.needsSoftwareFilter = !filters.isEmpty() && (!supportsHardwareFilter || !settings.useHardwareFilteringIfSupported);
            boolean z = false;
            // With reportDelayMillis at 0 nothing is batched here, whatever the hardware supports.
            if (settings.reportDelayMillis > 0L) {
                z = !supportsHardwareBatch || !settings.useHardwareBatchingIfSupported;
            }
            this.batched = z;
            if (this.batched) {
                final long delay = settings.reportDelayMillis;
                // The first flush comes one delay after construction and repeats every
                // reportDelayMillis until stop. The callback gets a copy of the pending list, so
                // clearing it afterwards leaves the delivered list intact; a flush happens even
                // when nothing arrived.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (!ScanSession.this.stopped) {
                            if (ScanSession.this.batched && !ScanSession.this.stopped) {
                                synchronized (ScanSession.this.lock) {
                                    ScanSession.this.callback.onBatchScanResults(new ArrayList(ScanSession.this.pendingResults));
                                    ScanSession.this.pendingResults.clear();
                                    ScanSession.this.pendingAddresses.clear();
                                }
                            }

                            handler.postDelayed(this, ScanSession.this.settings.reportDelayMillis);
                        }

                    }
                }, delay);
            }

        }

        public void stop() {
            this.stopped = true;
            // Null as the token removes every pending callback and message on this handler,
            // including batch flushes, lost checks and result posts already queued.
            this.handler.removeCallbacksAndMessages((Object) null);
            synchronized (this.lock) {
                this.resultsByAddress.clear();
                this.pendingAddresses.clear();
                this.pendingResults.clear();
            }
        }

        /**
         * Forwards the code at once on the caller's thread, without checking stopped.
         */
        public void notifyError(final int errorCode) {
            this.callback.onScanFailed(errorCode);
        }

        /**
         * Match mode is tested before batching, so a session with both flags set never batches.
         */
        public void deliverResult(final int callbackType, final ScanResult result) {
            if (!this.stopped) {
                // An empty filter list accepts everything, whereas matchesFilters alone would
                // reject every result in that case.
                if (!this.filters.isEmpty() && !this.matchesFilters(result)) {
                    return;
                }

                final String deviceAddress = result.device.getAddress();
                if (this.matchMode) {
                    boolean shouldSetMatchLostCheck;
                    ScanResult existingResult;
                    // The empty check and the put happen together, so only the put that fills an
                    // empty map schedules the lost checker.
                    synchronized (this.resultsByAddress) {
                        shouldSetMatchLostCheck = this.resultsByAddress.isEmpty();
                        existingResult = this.resultsByAddress.put(deviceAddress, result);
                    }

                    // Example with callbackType 6 (2 | 4): a device's first result reports type 2
                    // and, if the map was empty, starts the checker; later results only refresh
                    // its stored timestamp.
                    if (existingResult == null && (this.settings.callbackType & 2) > 0) {

                        this.callback.onScanResult(2, result);
                    }

                    if (shouldSetMatchLostCheck && (this.settings.callbackType & 4) > 0) {
                        this.handler.removeCallbacks(this.matchLostChecker);
                        this.handler.postDelayed(this.matchLostChecker, this.settings.matchLostTaskInterval);
                    }
                } else if (this.batched) {
                    synchronized (this.lock) {
                        // The first result from an address in a period is kept; repeats are
                        // dropped until the next flush clears the set.
                        if (!this.pendingAddresses.contains(deviceAddress)) {
                            this.pendingResults.add(result);
                            this.pendingAddresses.add(deviceAddress);
                        }
                    }
                } else {
                    // Pass-through keeps the subclass's own callback type; the legacy scanner
                    // always supplies 1.
                    this.callback.onScanResult(callbackType, result);
                }

            }
        }

        /**
         * Runs on the calling thread; when no software filter is needed, the subclass's list is
         * handed on unchanged.
         */
        public void deliverBatch(List<ScanResult> results) {
            if (!this.stopped) {
                List filteredResults;
                if (this.needsSoftwareFilter) {
                    filteredResults = new ArrayList();
                    Iterator it = results.iterator();

                    while (it.hasNext()) {
                        ScanResult scanResult = (ScanResult) it.next();
                        if (this.matchesFilters(scanResult)) {
                            filteredResults.add(scanResult);
                        }
                    }
                } else {
                    filteredResults = results;
                }

                this.callback.onBatchScanResults(filteredResults);
            }
        }

        /**
         * Returns true at the first filter that matches, so filters combine as OR; an empty list
         * returns false.
         */
        public final boolean matchesFilters(ScanResult scanResult) {
            Iterator it = this.filters.iterator();

            boolean filterMatchesResult;
            do {
                if (!it.hasNext()) {
                    return false;
                }

                filterMatchesResult = this.matches((ScanFilter) it.next(), scanResult);
            } while (!filterMatchesResult);

            return true;
        }

        /**
         * Every criterion the filter sets must hold, in order: address, name, service UUID
         * (optionally masked), service data, manufacturer data; unset criteria are skipped.
         */
        private boolean matches(ScanFilter scanFilter, ScanResult scanResult) {
            if (scanFilter == null) {
                throw new NullPointerException();
            } else if (scanResult == null) {
                return false;
            } else {
                ScanRecord scanRecord;
                BluetoothDevice bluetoothDevice = scanResult.device;
                String deviceAddress = scanFilter.deviceAddress;
                if (deviceAddress != null && !deviceAddress.equals(bluetoothDevice.getAddress())) {
                    return false;
                }

                scanRecord = scanResult.scanRecord;
                // Without a parsed record, a filter on name, service UUID or either kind of data
                // cannot match; this also keeps the name and UUID checks below from reading a null
                // record.
                if (scanRecord == null && (scanFilter.deviceName != null || scanFilter.serviceUuid != null ||
                        scanFilter.manufacturerData != null || scanFilter.serviceData != null)) {
                    return false;
                }

                String deviceName = scanFilter.deviceName;
                if (deviceName != null && !deviceName.equals(scanRecord.deviceName)) {
                    return false;
                }

                ParcelUuid serviceUuid = scanFilter.serviceUuid;
                if (serviceUuid != null) {
                    ParcelUuid serviceUuidMask = scanFilter.serviceUuidMask;
                    List<ParcelUuid> scanRecordServiceUuids = scanRecord.serviceUuids;

                    boolean isTargetServiceUuid;
                    loop:
                    {
                        // A record with no service UUID list cannot satisfy a service UUID filter.
                        if (scanRecordServiceUuids != null) {
                            Iterator<ParcelUuid> it = scanRecordServiceUuids.iterator();

                            do {
                                if (!it.hasNext()) {
                                    isTargetServiceUuid = false;
                                    break loop;
                                }

                                ParcelUuid scanRecordChildUuid = it.next();
                                UUID targetServiceUuidMask;
                                if (serviceUuidMask == null) {
                                    targetServiceUuidMask = null;
                                } else {
                                    targetServiceUuidMask = serviceUuidMask.getUuid();
                                }
                                UUID serviceUuidValue = serviceUuid.getUuid();
                                UUID scanRecordChildUuidValue = scanRecordChildUuid.getUuid();
                                // Example: a filter high half 0x0000180F00001000 with mask high
                                // half 0x0000FFFF00000000 and mask low half 0 compares only the
                                // 0x180F bits, so any advertised UUID with 0x180F there matches.
                                if (targetServiceUuidMask != null) {
                                    // Only the bits set in the mask have to match.
                                    long scanRecordChildLow = scanRecordChildUuidValue.getLeastSignificantBits();
                                    long serviceUuidLow = serviceUuidValue.getLeastSignificantBits();
                                    long uuidMaskLow = targetServiceUuidMask.getLeastSignificantBits();
                                    long scanRecordChildHigh = scanRecordChildUuidValue.getMostSignificantBits();
                                    long serviceUuidHigh = serviceUuidValue.getMostSignificantBits();
                                    long uuidMaskHigh = targetServiceUuidMask.getMostSignificantBits();
                                    isTargetServiceUuid = (serviceUuidLow & uuidMaskLow) == (scanRecordChildLow & uuidMaskLow)
                                            && (serviceUuidHigh & uuidMaskHigh) == (scanRecordChildHigh & uuidMaskHigh);
                                } else {
                                    isTargetServiceUuid = serviceUuidValue.equals(scanRecordChildUuidValue);
                                }
                            } while (!isTargetServiceUuid);
                        } else {
                            isTargetServiceUuid = false;
                        }
                    }

                    if (!isTargetServiceUuid) {
                        return false;
                    }
                }

                ParcelUuid serviceDataUuid = scanFilter.serviceDataUuid;
                // Service data is looked up by the filter's UUID; a record without that entry
                // passes null to matchesPartialData.
                if (serviceDataUuid != null && scanRecord != null) {
                    byte[] serviceData = scanFilter.serviceData;
                    byte[] serviceDataMask = scanFilter.serviceDataMask;
                    Map scanRecordServiceData = scanRecord.serviceData;
                    byte[] targetServiceData = scanRecordServiceData == null ? null : (byte[]) scanRecordServiceData.get(serviceDataUuid);
                    if (!scanFilter.matchesPartialData(serviceData, serviceDataMask, targetServiceData)) {
                        return false;
                    }
                }

                int manufacturerId = scanFilter.manufacturerId;
                // A negative manufacturerId means no manufacturer filter; as the last check, its
                // result decides the whole match.
                if (manufacturerId >= 0 && scanRecord != null) {
                    byte[] manufacturerData = scanFilter.manufacturerData;
                    byte[] manufacturerDataMask = scanFilter.manufacturerDataMask;
                    SparseArray sparseArray = scanRecord.manufacturerSpecificData;
                    byte[] targetManufacturerData = null;
                    if (sparseArray != null) {
                        targetManufacturerData = (byte[]) sparseArray.get(manufacturerId);
                    }
                    return scanFilter.matchesPartialData(manufacturerData, manufacturerDataMask, targetManufacturerData);
                }

                return true;
            }
        }
    }
}
