/*
 * Holds location request settings with their defaults and copies them field by field. clone builds
 * a fresh instance through the constructor and copies all seven fields. The String and enum
 * references are shared, not duplicated.
 */
package app.location;

import com.amap.api.location.AMapLocationClientOption;

import app.common.ErrorReporter;

public class LocationOptions implements Cloneable {
    public boolean onceLocation = false;
    public int priority = 2;

    public int sensorMode = 0;
    public AMapLocationClientOption.AMapLocationMode locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
    
    public long interval = 0;
    public String locationType = "UNKNOWN";
    
    public boolean needAddress = false;

    @Override
    public LocationOptions clone() {
        LocationOptions locationOption = new LocationOptions();
        try {
            super.clone();
        } catch (Throwable e) {
        }
        try {
            locationOption.priority = this.priority;
            locationOption.sensorMode = this.sensorMode;
            locationOption.onceLocation = this.onceLocation;
            locationOption.interval = this.interval;
            locationOption.locationType = this.locationType;
            locationOption.locationMode = this.locationMode;
            locationOption.needAddress = this.needAddress;
        } catch (Throwable e) {
            // A failure while copying is reported, and the partly filled copy is still returned
            // with its remaining fields at their defaults.
            ErrorReporter.logException(e, "AMapLocationQualityReport", "clone");
        }
        return locationOption;
    }
}
