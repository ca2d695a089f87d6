/*
 * Gets the weather for the current location and sends it to the connected watch. A location fix
 * reaches onLocationChanged, which requests weather for the coordinates. handleWeather caches the
 * reply, builds a Weather payload from five daily and the hourly entries, and sends it over
 * Bluetooth, using the 24-hour command when the device supports it. The fetching flag is cleared
 * when a location error, a busy sync, a request error or a device reply ends the run.
 */
package app.device.service;

import com.teldazo.bean.Weather;
import com.xj.inxfit.BaseApplication;
import com.xj.inxfit.base.net.entry.HttpModel;
import com.xj.inxfit.db.DeviceImpl;
import com.xj.inxfit.db.SettingImpl;
import com.xj.inxfit.db.StorageImpl;
import com.xj.inxfit.device.mvp.model.WeatherModel;
import com.xj.inxfit.sync.impl.SyncWatchDataImpl;

import app.ble.BleCommander;
import app.ble.util.StringUtil;
import app.common.DeviceTypeUtils;
import app.common.LocationHelper;
import app.connect.ConnectManage;
import device.api.DeviceApiRepository;
import app.log2.Logger;
import app.sport.db.DeviceInfo;
import app.sport.db.SessionRecord;
import app.util.AlarmTimeUtils;
import app.util.ConnectManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeatherSyncService2 implements LocationHelper.LocationCallback {
    public static WeatherSyncService2 instance;
    /**
     * This class only ever sets it false, at the end of a run.
     */
    public boolean fetching;

    /**
     * @return instance
     */
    public static WeatherSyncService2 getInstance() {
        if (instance == null) {
            instance = new WeatherSyncService2();
        }
        return instance;
    }

    @Override
    public void onLocationChanged(double latitude, double longitude, String loc) {
        // The listener removes itself first, so one fix leads to one weather request.
        BaseApplication.instance.getLocationUtils().removeLocationListen(this);
        Logger.writeLog(Logger.appLogDir, "TimeWeatherService", "天气定位回复");
        // Weather sync stops while watch data is syncing, so the two don't compete.
        if (SyncWatchDataImpl.instance.isSyncBusy()) {
            fetching = false;
            Logger.writeLog(Logger.appLogDir, "TimeWeatherService", "已在同步数据，退出同步天气");
            return;
        }
        // Coordinates pass through StringUtil.formatDecimal with 2 before the request; the reply
        // goes to handleWeather with the location label, and failures go to onWeatherError.
        DeviceApiRepository.getWeather(StringUtil.formatDecimal(latitude, 2), StringUtil.formatDecimal(longitude, 2))
                .subscribe(httpModel -> WeatherSyncService2.this.handleWeather(loc, latitude, longitude, httpModel),
                        WeatherSyncService2.this::onWeatherError);

    }

    @Override
    public void onLocationError() {
        fetching = false;
        Logger.writeLog(Logger.appLogDir, "TimeWeatherService", "定位超时");
    }

    public void handleWeather(String loc, double latitude, double longitude, HttpModel httpModel) throws Exception {
        Logger.writeLog(Logger.appLogDir, "TimeWeatherService", "天气数据" + ConnectManager.toJson(httpModel));

        // Nothing is stored or sent when the reply or its results are null.
        if (httpModel == null || httpModel.getResults() == null) {

            return;
        }

        ((WeatherModel) httpModel.getResults()).setCity(loc);
        ((WeatherModel) httpModel.getResults()).setLat(latitude);
        ((WeatherModel) httpModel.getResults()).setLon(longitude);

        // The result, now tagged with city and coordinates, is cached as JSON under "weather"
        // before the busy check, so it is kept even if the upload is skipped.
        StorageImpl.instance.put("weather", ConnectManager.toJson(httpModel.getResults()), "");

        // Checked again because a sync may have started while the request was in flight.
        if (SyncWatchDataImpl.instance.isSyncBusy()) {
            fetching = false;
            Logger.writeLog(Logger.appLogDir, "TimeWeatherService", "已在同步数据，退出同步天气");
            return;
        }
        WeatherModel weatherModel = (WeatherModel) httpModel.getResults();
        Calendar instance = Calendar.getInstance();
        int mHour = instance.get(Calendar.HOUR_OF_DAY);

        if (weatherModel != null) {
            Weather value = new Weather();
            SessionRecord record = null;
            DeviceInfo latest = DeviceImpl.getLatest();
            if (latest != null) {
                record = SettingImpl.getByMac(latest.macAddress);
            }
            // state is 1 only when the latest device has a stored record marked synced; a missing
            // device or record gives 0.
            if (record != null && record.synced) {
                value.state = 1;
            } else {
                value.state = 0;
            }
            // Indexes 0 to 4 of the daily arrays are read, so each array needs at least five
            // entries or an out-of-bounds exception is thrown.
            List<Weather.DayItem> mDayList = new ArrayList<Weather.DayItem>();
            Weather.DayItem day1 = new Weather.DayItem();
            day1.maxTemp = (int) weatherModel.getDay().getTempMaxs()[0];
            day1.minTemp = (int) weatherModel.getDay().getTempMins()[0];
            day1.weatherType = weatherModel.getDay().getCodes()[0];
            Weather.DayItem day2 = new Weather.DayItem();
            day2.maxTemp = (int) weatherModel.getDay().getTempMaxs()[1];
            day2.minTemp = (int) weatherModel.getDay().getTempMins()[1];
            day2.weatherType = weatherModel.getDay().getCodes()[1];
            Weather.DayItem day3 = new Weather.DayItem();
            day3.maxTemp = (int) weatherModel.getDay().getTempMaxs()[2];
            day3.minTemp = (int) weatherModel.getDay().getTempMins()[2];
            day3.weatherType = weatherModel.getDay().getCodes()[2];
            Weather.DayItem day4 = new Weather.DayItem();
            day4.maxTemp = (int) weatherModel.getDay().getTempMaxs()[3];
            day4.minTemp = (int) weatherModel.getDay().getTempMins()[3];
            day4.weatherType = weatherModel.getDay().getCodes()[3];
            Weather.DayItem day5 = new Weather.DayItem();
            day5.maxTemp = (int) weatherModel.getDay().getTempMaxs()[4];
            day5.minTemp = (int) weatherModel.getDay().getTempMins()[4];
            day5.weatherType = weatherModel.getDay().getCodes()[4];

            mDayList.add(day1);
            mDayList.add(day2);
            mDayList.add(day3);
            mDayList.add(day4);
            mDayList.add(day5);

            value.items = mDayList;
            value.location = weatherModel.getCity();

            value.maxTemp = (int) (weatherModel.getHour().getTempMax());

            value.minTemp = (int) (weatherModel.getHour().getTempMin());

            // The current temperature and code come from the first hourly slot, and the full
            // hourly arrays follow for the 24-hour view.
            value.temp = (int) weatherModel.getHour().getTemps()[0];

            value.weatherType = weatherModel.getHour().getCodes()[0];

            value.temp24 = weatherModel.getHour().getTemps();
            value.weatherType24 = weatherModel.getHour().getCodes();

            // If the first slot's timestamp is still ahead of now, one is taken off its hour: a
            // slot at 14:00 seen at 13:40 gives 13, and one at 00:00 gives -1, which the next
            // check turns into 23.
            value.weatherStartHour = AlarmTimeUtils.getHourOfDay((weatherModel.getHour().getDates()[0]));
            if (weatherModel.getHour().getDates()[0] > System.currentTimeMillis()) {
                value.weatherStartHour--;
            }

            if (value.weatherStartHour < 0) {
                value.weatherStartHour = 23;
            }

            // Supported devices get the hourly command with onWeatherUploaded as callback; other
            // devices get the plain command with onWeatherSynced.
            if (DeviceTypeUtils.is24WeatherSupported()) {
                BleCommander.setWeather24(value, this::onWeatherUploaded);
            } else {
                BleCommander.setWeather(value, this::onWeatherSynced);
            }
        }

    }

    public void onWeatherError(Throwable e) throws Exception {
        fetching = false;
        Logger.writeLog(Logger.appLogDir, "TimeWeatherService", "天气数据异常" + e.getMessage());
    }

    public void onWeatherUploaded(int resultCode, Object msg) {
        Logger.writeLog(Logger.appLogDir, "TimeWeatherService", "同步天气数据 resultCode " + resultCode);
        // Only result code 0 records the time, both as weather_hour and under a key of user id,
        // device name and weather_time, so a failed upload keeps the older timestamps.
        if (resultCode == 0) {
            BaseApplication.instance.getPreferences()
                    .putLong("weather_hour", System.currentTimeMillis())
                    .putLong(BaseApplication.instance.getPreferences().getString("user_id")
                                    + ConnectManage.getInstance().getCurrentDeviceName() + "weather_time",
                            System.currentTimeMillis())
                    .flush();
        }
        // Cleared whatever the result, so a later run can start.
        fetching = false;
    }

    /**
     * Same handling as onWeatherUploaded, serving as the callback for the plain weather command.
     */
    public void onWeatherSynced(int resultCode, Object msg) {
        Logger.writeLog(Logger.appLogDir, "TimeWeatherService", "同步天气数据 resultCode " + resultCode);
        if (resultCode == 0) {
            BaseApplication.instance.getPreferences()
                    .putLong("weather_hour", System.currentTimeMillis())
                    .putLong(BaseApplication.instance.getPreferences().getString("user_id")
                                    + ConnectManage.getInstance().getCurrentDeviceName() + "weather_time",
                            System.currentTimeMillis())
                    .flush();
        }
        fetching = false;
    }
}
