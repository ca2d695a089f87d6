/*
 * Syncs weather to the connected device in a chain of callbacks. start checks the connection, a
 * 12-hour throttle, the data-sync lock and the device's weather setting. It then registers for a
 * location fix. onLocationChanged stores the fix and asks the device for its unit.
 * WeatherUnitCallback requests the forecast, and WeatherResultConsumer builds a Weather and sends
 * it over BLE. The nested objects share this object's lat, lon, city, weatherEnabled and isSyncing
 * fields, so the location callback must fill them before the unit and result callbacks read them.
 * isSyncing is set before location starts and cleared on each exit path shown.
 */
package app.device.service

import android.content.Context
import app.ble.BleCommander
import app.ble.callback.Callback
import app.ble.util.StringUtil
import app.common.DeviceTypeUtils
import app.common.LocationHelper
import app.connect.ConnectManage
import device.api.DeviceApiRepository
import app.log2.Logger
import app.util.AlarmTimeUtils
import app.util.GsonUtil
import com.teldazo.bean.Unit
import com.teldazo.bean.Weather
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.db.SettingImpl
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.mvp.model.WeatherModel
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import io.reactivex.functions.Consumer
import unnamed.WeatherSyncCallback
import kotlin.math.abs

/**
 * 天气同步
 *
 */
object WeatherSyncService : LocationHelper.LocationCallback {

    /**
     * JvmField exposes isSyncing as a plain static field to Java callers. It is the guard that
     * start checks to avoid starting a second sync.
     */
    @JvmField
    var isSyncing = false
    /**
     * Copied from the stored setting's synced flag in start. The result consumer turns it into
     * weather.state 1 or 0.
     */
    private var weatherEnabled = false

    /**
     * Holds the last fix. The result consumer later copies it into the response model and into
     * weather.location.
     */
    private var city: String? = null

    /**
     * Both coordinates start at 0.0 until the first location callback overwrites them.
     */
    private var lat: Double = 0.toDouble()
    private var lon: Double = 0.toDouble()

    override fun onLocationChanged(
        latitude: Double,
        longitude: Double,
        city: String?
    ) {
        val base = BaseApplication.instance
        // Removes the listener at once, so a single fix drives a single weather request.
        base?.getLocationUtils()?.removeLocationListen(this)

        Logger.writeLog(Logger.appLogDir, "SyncWeatherService"," 定位回调：lat : $latitude + lot :$longitude + city:$city")
        this.lat = latitude
        this.lon = longitude
        this.city = city
        val weatherModel = WeatherModel(latitude, longitude, city)
        val datas = BaseApplication.instance
        val preferences = datas?.getPreferences()
        // Caches the location model under "weather" plus the MAC. The result consumer later
        // overwrites this same key with the built Weather.
        preferences?.putString("weather" + ConnectManage.getInstance().currentDevice.mDeviceAddress,
            GsonUtil.toJson(weatherModel))?.flush()
        // A watch data sync has priority, so the chain stops here and clears the flag so a later
        // start can run.
        if (SyncWatchDataImpl.isSyncBusy()) {
            isSyncing = false
            return
        }
        BleCommander.getDistanceUnit(WeatherUnitCallback)
    }

    object WeatherUnitCallback : Callback {

        override fun complete(resultCode: Int, result: Any?) {
            Logger.writeLog(Logger.appLogDir, "SyncWeatherService","complete: unitCallBack resultCode $resultCode " + result)
            if (resultCode == 0) {
                val data = (result as HandlerBleDataResult).data as Unit
                // A tempUnit of 0 maps to "c" and any other value maps to "f".
                val unit = if (data.tempUnit == 0) "c" else "f"
                Logger.writeLog(Logger.appLogDir, "SyncWeatherService","请求天气数据: ${StringUtil.formatDecimal(lat, 2)} + ${StringUtil.formatDecimal(lon, 2)} + $unit")
                // The coordinates are sent formatted to two decimal places. Success goes to
                // WeatherResultConsumer and failure goes to WeatherErrorConsumer.
                DeviceApiRepository.getWeather( StringUtil.formatDecimal(lat, 2), StringUtil.formatDecimal(lon, 2))
                    .subscribe(WeatherResultConsumer, WeatherErrorConsumer)
            }
            else {
                // A failed unit query ends the sync without any network request.
                isSyncing = false
            }
        }

        object WeatherResultConsumer : Consumer<Any> {

            override fun accept(httpModel: Any) {
                // A null results payload skips building the weather and only logs, and isSyncing
                // is still cleared below.
                val t = (httpModel as HttpModel<*>)
                if (t.getResults() != null) {
                    (t.getResults() as WeatherModel).setCity(city)
                    (t.getResults() as WeatherModel).setLat(lat)
                    (t.getResults() as WeatherModel).setLon(lon)
                    val weather = Weather()
                    weather.state = if (weatherEnabled) 1 else 0
                    // The five day items are built from indices 0 to 4 of the daily max, min and
                    // code arrays, so each array must hold at least five entries or the index
                    // access throws.
                    val weatherDays = ArrayList<Weather.DayItem>()
                    val weatherDayItem = Weather.DayItem()
                    weatherDayItem.maxTemp = AlarmTimeUtils.toInt((t.getResults() as WeatherModel).getDay().getTempMaxs()[0])
                    weatherDayItem.minTemp = AlarmTimeUtils.toInt((t.getResults() as WeatherModel).getDay().getTempMins()[0])
                    weatherDayItem.weatherType = (t.getResults() as WeatherModel).getDay().getCodes()[0]
                    val weatherDayItem2 = Weather.DayItem()
                    weatherDayItem2.maxTemp = AlarmTimeUtils.toInt((t.getResults() as WeatherModel).getDay().getTempMaxs()[1])
                    weatherDayItem2.minTemp = AlarmTimeUtils.toInt((t.getResults() as WeatherModel).getDay().getTempMins()[1])
                    weatherDayItem2.weatherType = (t.getResults() as WeatherModel).getDay().getCodes()[1]
                    val weatherDayItem3 = Weather.DayItem()
                    weatherDayItem3.maxTemp = AlarmTimeUtils.toInt((t.getResults() as WeatherModel).getDay().getTempMaxs()[2])
                    weatherDayItem3.minTemp = AlarmTimeUtils.toInt((t.getResults() as WeatherModel).getDay().getTempMins()[2])
                    weatherDayItem3.weatherType = (t.getResults() as WeatherModel).getDay().getCodes()[2]
                    val weatherDayItem4 = Weather.DayItem()
                    weatherDayItem4.maxTemp = AlarmTimeUtils.toInt((t.getResults() as WeatherModel).getDay().getTempMaxs()[3])
                    weatherDayItem4.minTemp = AlarmTimeUtils.toInt((t.getResults() as WeatherModel).getDay().getTempMins()[3])
                    weatherDayItem4.weatherType = (t.getResults() as WeatherModel).getDay().getCodes()[3]
                    val weatherDayItem5 = Weather.DayItem()
                    weatherDayItem5.maxTemp = AlarmTimeUtils.toInt((t.getResults() as WeatherModel).getDay().getTempMaxs()[4])
                    weatherDayItem5.minTemp = AlarmTimeUtils.toInt((t.getResults() as WeatherModel).getDay().getTempMins()[4])
                    weatherDayItem5.weatherType = (t.getResults() as WeatherModel).getDay().getCodes()[4]
                    weatherDays.add(weatherDayItem)
                    weatherDays.add(weatherDayItem2)
                    weatherDays.add(weatherDayItem3)
                    weatherDays.add(weatherDayItem4)
                    weatherDays.add(weatherDayItem5)
                    weather.items = weatherDays
                    weather.location = city
                    // Today's max and min come from the hourly block. The current temperature and
                    // weather type are its first entry, and the full hourly arrays go into temp24
                    // and weatherType24.
                    weather.maxTemp = AlarmTimeUtils.toInt((t.getResults() as WeatherModel).getHour().getTempMax())
                    weather.minTemp = AlarmTimeUtils.toInt((t.getResults() as WeatherModel).getHour().getTempMin())
                    weather.temp = AlarmTimeUtils.toInt((t.getResults() as WeatherModel).getHour().getTemps()[0])
                    weather.weatherType = (t.getResults() as WeatherModel).getHour().getCodes()[0]
                    weather.temp24 = (t.getResults() as WeatherModel).getHour().getTemps()
                    weather.weatherType24 = (t.getResults() as WeatherModel).getHour().getCodes()
                    // The start hour is the hour of the first hourly timestamp, moved back one
                    // hour when that timestamp lies in the future. For example, a first entry at
                    // 00:30 still ahead of now gives 0 - 1 = -1, which the next check wraps to 23.
                    weather.weatherStartHour = AlarmTimeUtils.getHourOfDay((t.getResults() as WeatherModel).getHour().getDates()[0])
                    if ((t.getResults() as WeatherModel).getHour().getDates()[0] > System.currentTimeMillis()) {
                        weather.weatherStartHour = weather.weatherStartHour - 1
                    }
                    if (weather.weatherStartHour < 0) {
                        weather.weatherStartHour = 23
                    }
                    val datas = BaseApplication.instance
                    val preferences = datas?.getPreferences()

                        preferences?.putString("weather" + ConnectManage.getInstance().currentDevice.mDeviceAddress,
                            GsonUtil.toJson(weather))?.flush()

                    // The raw response is also stored under the fixed key "weather", which has no
                    // device address in it.
                    StorageImpl.put("weather",
                        GsonUtil.toJson(t.getResults()),"")
                    // The busy check is repeated because a data sync may have started while the
                    // network request was pending.
                    if (SyncWatchDataImpl.isSyncBusy()) {
                        isSyncing = false
                        Logger.writeLog(Logger.appLogDir, "SyncWeatherService","已在同步数据，退出同步天气")
                        return
                    }
                    // Devices that support 24-hour weather get setWeather24 with the hourly
                    // arrays, and all others get setWeather.
                    if (DeviceTypeUtils.is24WeatherSupported()) {
                        BleCommander.setWeather24(weather, WeatherSyncCallback.defaultInstance)
                    } else {
                        BleCommander.setWeather(weather, WeatherSyncCallback.weatherInstance)
                    }
                } else {
                    Logger.writeLog(Logger.appLogDir, "SyncWeatherService","服务返回空")
                }
                // The flag clears as soon as the BLE command has been issued, without waiting for
                // the device's reply.
                isSyncing = false
            }
        }

        object WeatherErrorConsumer : Consumer<Any> {

            override fun accept(throwable: Any) {
                // An error only clears the flag, so the next start can retry.
                isSyncing = false
            }
        }
    }

    /**
     * 同步天气
     */
    fun start(context: Context?) {
        Logger.writeLog(Logger.appLogDir, "SyncWeatherService","天气启动")
        // A disconnected device returns before isSyncing is touched.
        if (!ConnectManage.getInstance().isConnected) {
            Logger.writeLog(Logger.appLogDir, "SyncWeatherService","设备未连接，不同步天气")
            return
        }
        val datas = BaseApplication.instance
        val preferences = datas?.getPreferences()
        // The last sync time is read under a key built from the user_id preference, the device
        // name and "weather_time", and it defaults to 0. The !! throws if the application or its
        // preferences are null.
        val TimeSyncWeather = preferences?.getLong(BaseApplication.instance?.getPreferences()?.getString("user_id") + ConnectManage.getInstance().currentDeviceName + "weather_time", 0)!!
        val timeNow = System.currentTimeMillis()
        val differenceDay = abs(timeNow - TimeSyncWeather)
        // A value of 0 means no stored sync time. The limit is 12 * 60 * 60 * 1000 = 43,200,000
        // ms, so a sync 13 hours ago (46,800,000 ms) proceeds. abs also lets a clock set backwards
        // past the limit trigger a sync.
        if (TimeSyncWeather == 0L || differenceDay > (12 * 60) * 60 * 1000) {
            if (SyncWatchDataImpl.isSyncBusy()) {
                Logger.writeLog(Logger.appLogDir, "SyncWeatherService","正在同步数据...")
                return
            }
            if (ConnectManage.getInstance().currentDevice.mDeviceAddress != null) {
                val manager = SettingImpl.getByMac(ConnectManage.getInstance().currentDevice.mDeviceAddress)
                if (manager != null) {
                    weatherEnabled = manager.synced
                    if (weatherEnabled) {
                        // Skips the start while this service or WeatherSyncService2 is already
                        // fetching, so two weather requests do not overlap.
                        if (!isSyncing && !WeatherSyncService2.getInstance().fetching) {
                            isSyncing = true
                            Logger.writeLog(Logger.appLogDir, "SyncWeatherService","天气开关已打开")
                            val base = BaseApplication.instance
                            // The listener is added before location starts, so the first fix is
                            // not missed. onLocationChanged or onLocationError continues from
                            // here.
                            base?.getLocationUtils()?.addLocationListener(this)
                            val base2 = BaseApplication.instance
                            base2?.getLocationUtils()?.startLocation()
                            return
                        }
                        Logger.writeLog(Logger.appLogDir, "SyncWeatherService","正在同步天气...isSyncWeather $isSyncing")
                        Logger.writeLog(Logger.appLogDir, "SyncWeatherService","正在同步天气...TimeSyncWeather " + WeatherSyncService2.getInstance().fetching)
                        return
                    } else {
                        Logger.writeLog(Logger.appLogDir, "SyncWeatherService","天气开关未打开")
                    }
                } else {
                    // With no stored setting, location starts without the isSyncing or fetching
                    // checks, and weatherEnabled keeps whatever value it had before.
                    isSyncing = true
                    Logger.writeLog(Logger.appLogDir, "SyncWeatherService","天气开关已打开")
                    val base = BaseApplication.instance
                    base?.getLocationUtils()?.addLocationListener(this)
                    val base2 = BaseApplication.instance
                    base2?.getLocationUtils()?.startLocation()
                }
            } else {
                    Logger.writeLog(Logger.appLogDir, "SyncWeatherService","设备未连接")
            }
        } else {
            Logger.writeLog(Logger.appLogDir, "SyncWeatherService","12小时之内同步过天气，现无需同步")
        }
    }

    override fun onLocationError() {
        // A location failure ends the sync here, and clearing the flag lets a later start try
        // again.
        isSyncing = false
        Logger.writeLog(Logger.appLogDir, "SyncWeatherService","定位超时")
    }
}
