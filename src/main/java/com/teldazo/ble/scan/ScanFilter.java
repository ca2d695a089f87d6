package com.teldazo.ble.scan;

import android.os.ParcelUuid;

/**
 * Criteria a scan result must meet (BleScanner.ScanSession checks them); null fields and a
 * negative manufacturerId are not checked.
 */
public class ScanFilter {
    public final String deviceName;
    public final String deviceAddress;
    public final ParcelUuid serviceUuid;
    public final ParcelUuid serviceUuidMask;
    public final ParcelUuid serviceDataUuid;
    public final byte[] serviceData;
    public final byte[] serviceDataMask;
    public final int manufacturerId;
    public final byte[] manufacturerData;
    public final byte[] manufacturerDataMask;
    public final ParcelUuid serviceSolicitationUuid;

    public ScanFilter(String deviceName, String deviceAddress, ParcelUuid serviceUuid, ParcelUuid serviceUuidMask,
                      ParcelUuid serviceDataUuid, byte[] serviceData, byte[] serviceDataMask, int manufacturerId,
                      byte[] manufacturerData, byte[] manufacturerDataMask, ParcelUuid serviceSolicitationUuid) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.serviceUuid = serviceUuid;
        this.serviceUuidMask = serviceUuidMask;
        this.serviceDataUuid = serviceDataUuid;
        this.serviceData = serviceData;
        this.serviceDataMask = serviceDataMask;
        this.manufacturerId = manufacturerId;
        this.manufacturerData = manufacturerData;
        this.manufacturerDataMask = manufacturerDataMask;
        this.serviceSolicitationUuid = serviceSolicitationUuid;
    }

    /**
     * Whether parsedData starts with data, compared only on the bits set in mask (all bits when
     * mask is null). No data to match always matches.
     */
    public boolean matchesPartialData(byte[] data, byte[] mask, byte[] parsedData) {
        if (data == null) {
            return true;
        }
        if (parsedData == null || parsedData.length < data.length) {
            return false;
        }
        for (int i = 0; i < data.length; i++) {
            int m = mask == null ? 0xFF : (i < mask.length ? mask[i] : 0);
            if ((data[i] & m) != (parsedData[i] & m)) {
                return false;
            }
        }
        return true;
    }
}
