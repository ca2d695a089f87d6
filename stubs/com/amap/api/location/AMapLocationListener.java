package com.amap.api.location;

/*
 * Stands in for the AMap location SDK (not served): receives each fix or error.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
