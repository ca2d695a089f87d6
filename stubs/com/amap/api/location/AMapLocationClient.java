/*
 * Fixes arrive on the main looper through the platform listener, which passes each to deliver;
 * onDestroy stops updates and drops the listener.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/*
 * Stands in for the AMap location SDK (com.amap.api:location), which is not served: fixes come from
 * the platform LocationManager (GPS in high-accuracy mode, else network), the city from Geocoder
 * when the option asks for it. Without location permission the listener gets error code 12.
 */
public class AMapLocationClient {
    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Device_Sensors falls to the network provider here and high accuracy uses GPS alone,
        // unlike the AMap SDK, where Device_Sensors means GPS only and high accuracy combines GPS
        // with network positioning.
        String provider = option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            manager.requestLocationUpdates(provider, option.getInterval(), 0f, platformListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            if (listener != null) listener.onLocationChanged(new AMapLocation(12, e.getMessage()));
        } catch (IllegalArgumentException e) {
            if (listener != null) listener.onLocationChanged(new AMapLocation(13, e.getMessage()));
        }
    }

    public void stopLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(platformListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    void deliver(Location location) {
        AMapLocation result = new AMapLocation(location);
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                    result.setCity(addresses.get(0).getLocality());
                }
            } catch (Exception ignored) {
                // the fix is still delivered, without its city
            }
        }
        if (listener != null) listener.onLocationChanged(result);
    }
}
