/*
 * Immutable bundle of scan options. The constructor only stores each of its fifteen arguments in a
 * final field, with no defaults, clamping or checks, so whether a combination makes sense is up to
 * the code that builds it.
 */
package com.teldazo.ble.scan;

/**
 * How a scan runs: platform scan mode, which results are reported (callbackType 1 all, 2 first
 * match, 4 match lost), batching delay, whether the platform's own filtering/batching/callback
 * types are used, and the optional power-save scan/rest cycle (ms).
 */
public class ScanSettings {
    public final int scanMode;
    /**
     * The callbackType values 1, 2 and 4 are distinct bits, but nothing here checks which
     * combinations are allowed.
     */
    public final int callbackType;
    public final long reportDelayMillis;
    public final int matchMode;
    public final int numOfMatchesPerFilter;
    public final boolean legacy;
    public final int phy;
    /**
     * These three flags only record whether the platform's own filtering, batching and callback
     * types may be used; this class does not check hardware support.
     */
    public final boolean useHardwareFilteringIfSupported;
    public final boolean useHardwareBatchingIfSupported;
    public final boolean useHardwareCallbackTypesIfSupported;
    /**
     * The two match-lost values are stored without checks, and this class states no unit for them;
     * only the power-save pair is given in milliseconds.
     */
    public final long matchLostDeviceTimeout;
    public final long matchLostTaskInterval;
    public final long powerSaveScanInterval;
    public final long powerSaveRestInterval;
    /**
     * tag is any caller object; the final field fixes the reference but not the object's contents.
     */
    public final Object tag;

    public ScanSettings(int scanMode, int callbackType, long reportDelayMillis, int matchMode,
                        int numOfMatchesPerFilter, boolean legacy, int phy,
                        boolean useHardwareFilteringIfSupported, boolean useHardwareBatchingIfSupported,
                        boolean useHardwareCallbackTypesIfSupported, long matchLostDeviceTimeout,
                        long matchLostTaskInterval, long powerSaveScanInterval, long powerSaveRestInterval,
                        Object tag) {
        this.scanMode = scanMode;
        this.callbackType = callbackType;
        this.reportDelayMillis = reportDelayMillis;
        this.matchMode = matchMode;
        this.numOfMatchesPerFilter = numOfMatchesPerFilter;
        this.legacy = legacy;
        this.phy = phy;
        this.useHardwareFilteringIfSupported = useHardwareFilteringIfSupported;
        this.useHardwareBatchingIfSupported = useHardwareBatchingIfSupported;
        this.useHardwareCallbackTypesIfSupported = useHardwareCallbackTypesIfSupported;
        this.matchLostDeviceTimeout = matchLostDeviceTimeout;
        this.matchLostTaskInterval = matchLostTaskInterval;
        this.powerSaveScanInterval = powerSaveScanInterval;
        this.powerSaveRestInterval = powerSaveRestInterval;
        this.tag = tag;
    }
}
