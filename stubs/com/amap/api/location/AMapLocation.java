package com.amap.api.location;

import android.location.Location;

/*
 * Stands in for the AMap location SDK (com.amap.api:location), which is not served: one fix with
 * its city; error code 0 means success.
 */
public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String city = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
