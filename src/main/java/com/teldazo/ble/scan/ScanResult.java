package com.teldazo.ble.scan;

import android.bluetooth.BluetoothDevice;

import app.ble.scan.ScanRecord;

/**
 * One advertisement seen by the scanner: device, parsed record, signal and when it was seen
 * (SystemClock.elapsedRealtimeNanos).
 */
public class ScanResult {
    public final BluetoothDevice device;
    public final ScanRecord scanRecord;
    public final int rssi;
    public final long timestampNanos;

    public ScanResult(BluetoothDevice device, ScanRecord scanRecord, int rssi, long timestampNanos) {
        this.device = device;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
        this.timestampNanos = timestampNanos;
    }
}
