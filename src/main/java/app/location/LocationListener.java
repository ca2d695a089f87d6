/*
 * Callback that receives an updated AMapLocation when location changes.
 */
package app.location;

import com.amap.api.location.AMapLocation;

public interface LocationListener {
    public void onLocationChanged(AMapLocation loc);
}
