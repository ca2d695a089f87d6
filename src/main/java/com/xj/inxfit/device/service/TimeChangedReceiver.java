/*
 * Reacts to system clock broadcasts for a connected watch. register() listens for time, timezone,
 * date and minute-tick actions. A time or timezone change pushes the timezone to the device. A
 * date change clears cached weather. Ticks and date changes may start a location-based weather
 * refresh, but only after a series of checks all pass.
 */
package com.xj.inxfit.device.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.xj.inxfit.BaseApplication;
import com.xj.inxfit.db.DeviceImpl;
import com.xj.inxfit.db.SettingImpl;
import com.xj.inxfit.sync.impl.SyncWatchDataImpl;

import app.sport.db.DeviceInfo;
import app.sport.db.SessionRecord;
import app.connect.ConnectManage;
import app.device.service.WeatherSyncService;
import app.device.service.WeatherSyncService2;
import app.log2.Logger;

public class TimeChangedReceiver extends BroadcastReceiver {
    /**
     * Registers at runtime rather than in the manifest, because Android only delivers
     * ACTION_TIME_TICK to receivers registered this way; a fresh receiver instance is created on
     * each call.
     */
    public static void register(Context c) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        c.registerReceiver(new TimeChangedReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The timezone is only pushed while the watch is connected, so a change made while
        // disconnected is not sent from here.
        if ((Intent.ACTION_TIME_CHANGED.equals(intent.getAction()) || Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) && ConnectManage.getInstance().isConnected) {
            SyncBindDataToDeviceService.instance.syncTimeZone(false);
        }
        if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
            ConnectManage.getInstance().clearWeatherData();
        }

        // DATE_CHANGED falls into this block as well, right after the weather cache is cleared
        // above.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) || Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
            if (ConnectManage.getInstance().isConnected) {
                WeatherSyncService2 weatherService = WeatherSyncService2.getInstance();
                if (weatherService.fetching || WeatherSyncService.isSyncing) {
                    Logger.log(Logger.DEFAULT, new Object[]{"TimeWeatherService", "天气同步中"});
                    return;
                }
                // refresh the weather at most once an hour
                long duration = System.currentTimeMillis() - BaseApplication.instance.getPreferences().getLong("weather_hour", 0L);
                // With no "weather_hour" saved, the 0 default makes the gap huge and the check
                // passes. Example: saved at 10:00:00 and a tick at 10:59:00 gives 3,540,000 ms,
                // below 3,600,000, so it returns.
                if (duration < 3600000L)
                    return;
                Logger.log(Logger.DEFAULT, new Object[]{"TimeWeatherService", "到点需要更新天气数据"});
                final DeviceInfo device = DeviceImpl.getLatest();
                SessionRecord record = null;
                if (device != null)
                    record = SettingImpl.getByMac(device.macAddress);
                // Skips the refresh when there is no latest device, no record for its MAC address,
                // or the record's synced flag is false.
                if (record == null || !record.synced) {
                    Logger.log(Logger.DEFAULT, new Object[]{"TimeWeatherService", "天气开关未打开,不需要同步数据"});
                    return;
                }
                if (SyncWatchDataImpl.instance.isSyncBusy()) {
                    Logger.log(Logger.DEFAULT, new Object[]{"TimeWeatherService", "正在同步数据..."});
                    return;
                }
                if (weatherService.fetching) {
                    return;
                }
                if (WeatherSyncService.isSyncing) {
                    Logger.log(Logger.DEFAULT, new Object[]{"TimeWeatherService", "天气同步中"});
                    return;
                }
                Logger.log(Logger.DEFAULT, new Object[]{"TimeWeatherService", "开启天气定位"});
                if (weatherService.fetching) {
                    Logger.log(Logger.DEFAULT, new Object[]{"TimeWeatherService", "天气已在同步"});
                    return;
                }
                // Marks a fetch as running before location starts, so later ticks return at the
                // fetching checks above.
                weatherService.fetching = true;
                // Removing the listener before adding it keeps weatherService registered only once
                // if it was still attached.
                BaseApplication.instance.getLocationUtils().removeLocationListen(weatherService);
                BaseApplication.instance.getLocationUtils().addLocationListener(weatherService);
                BaseApplication.instance.getLocationUtils().startLocation();
            }
        }
    }
}
