/*
 * Gets one location fix from the AMap location SDK and hands it to registered callbacks. Callers
 * take the shared instance, add a LocationCallback and call startLocation. The first successful
 * fix is logged and passed to a copy of the listeners, and then stopLocation tears the client
 * down. If no fix arrives, a 60 second task on the main-thread handler reports onLocationError to
 * every listener and stops. Fixes with a non-zero error code are skipped, so a run that keeps
 * failing ends only at the timeout.
 */
package app.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import app.log2.Logger;
import app.text.TextBuilders;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位助手
 */

public class LocationHelper {

    /**
     * Replaced on every getInstance call, so a new client is built from whichever context is
     * current when startLocation finds no client.
     */
    public static Context appContext;
    public static LocationHelper instance;
    public String tag = "LocationUtils";
    /**
     * Static and shared; it carries the timeout task, and each removeCallbacksAndMessages(null)
     * call drops every pending message on it.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Callbacks to notify; stopLocation empties the list only when a client exists.
     */
    public List<LocationCallback> listeners;
    /**
     * Posted 60 s after each start. It walks the live list on the main thread and then stops
     * location.
     */
    public Runnable timeoutTask = () -> {/*超时*/
        if (listeners != null && !listeners.isEmpty()) {
            for (LocationCallback listener : listeners) {
                listener.onLocationError();
            }
        }

        stopLocation();
    };

    public LocationHelper() {
        listeners = new ArrayList<>();
    }

    /**
     * Built once on the first start and kept across stops: high accuracy mode, an update every
     * 2000 ms, and address data requested.
     */
    public AMapLocationClientOption clientOption = null;
    public AMapLocationClient locationClient;

    public void addLocationListener(LocationCallback callback){
        if (callback != null) listeners.add(callback);
    }
    /**
     * @Description 单例模式
     */
    public static LocationHelper getInstance(Context context) {
        // The context is stored even when the instance already exists.
        appContext = context;
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public void startLocation() {
        if (clientOption == null) {
            clientOption = new AMapLocationClientOption();
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
            clientOption.setInterval(2000);
            clientOption.setNeedAddress(true);
        }

        //初始化客户端
        if (locationClient == null) {
            // After stopLocation nulls the client, the next start builds a fresh one with the
            // saved option.
            locationClient = new AMapLocationClient(appContext.getApplicationContext());
           locationClient.setLocationOption(clientOption);
        }

        AMapLocationClient client = locationClient;
        // A new listener is made and set on the client on each start.
        AMapLocationListener listener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {

                // Error code 0 marks a successful fix. Any other code leaves the run going until a
                // later fix or the timeout.
                if (amapLocation.getErrorCode() == 0) {

                    String desc = "Latitude " + amapLocation.getLatitude() + " Longitude " + amapLocation.getLongitude() + " City " + amapLocation.getCity();

                    Logger.writeLog(Logger.appLogDir, new Object[]{"LocationUtils", desc});

                    // Listeners are cleared by stopLocation after the first fix, so callers must
                    // add them again before the next startLocation. A listener may remove itself
                    // (WeatherSyncService does), so the loop walks a copy.
                    for (LocationCallback mListener : new ArrayList<>(listeners)) {
                        mListener.onLocationChanged(amapLocation.getLatitude(), amapLocation.getLongitude(), amapLocation.getCity());
                    }

                    locationClient .stopLocation();
                    stopLocation();
                } else {
                    amapLocation.getErrorInfo();
                }

            }
        };
        //设置定位监听
        client.setLocationListener(listener);
        // Cancels the timeout from an earlier start, so only this run's timer stays pending.
        handler.removeCallbacksAndMessages(null);
        // Stopping first makes a client that is already locating start over.
        locationClient.stopLocation();
        locationClient.startLocation();

        // 60 * 1000 ms is 60 s before the timeout task fires.
        handler.postDelayed(timeoutTask, 60 * 1000 );
    }

    /**
     * 停止定位
     */
    public void stopLocation() {

        // Exceptions from the SDK are logged here and not rethrown.
        try {
            handler.removeCallbacksAndMessages(null);
            // With no client, nothing is stopped and the listeners are left in place.
            if (locationClient != null) {
                locationClient.stopLocation();
                // The destroyed client is dropped so the next start creates a new one.
                locationClient.onDestroy();
                locationClient=null;
                listeners.clear();
                Logger.writeLog(Logger.appLogDir, new Object[]{tag, "停止定位"});
            }
        } catch (Exception e) {
            Logger.writeLog(Logger.appLogDir, new Object[]{tag, TextBuilders.appendExceptionText(e, TextBuilders.newBuilderFrom("停止定位失败："))});
        }
    }

    /**
     * 移除定位监听
     *
     * @param callback
     */
    public void removeLocationListen(LocationCallback callback) {
        if (listeners != null && callback != null) {
            listeners.remove(callback);
        }
    }

    public interface LocationCallback {
        /**
         * 定位结果回掉
         * @param Latitude 纬度
         * @param Longitude 经度
         * @param City 城市
         */
        void onLocationChanged(double Latitude, double Longitude, String City);

        /**
         * 定位异常
         */
        void onLocationError();
    }
}
