/*
 * Turns a server weather reply into a watch Weather record and sends it. It tags the model with
 * the city and coordinates, builds five daily items from the day forecast, and fills the current
 * and 24-hour fields from the hourly data. It saves the Weather JSON in preferences per device
 * address and the raw model in storage. It then sends the record by the 24-hour or the plain
 * command, depending on device support. A null result is only logged.
 */
package app.device.presenter

import app.ble.BleCommander
import unnamed.WeatherCallback
import app.common.DeviceTypeUtils
import app.log2.Logger
import app.util.AlarmTimeUtils
import com.teldazo.bean.Weather
import app.connect.ConnectManage
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.mvp.model.WeatherModel
import app.util.GsonUtil
import io.reactivex.functions.Consumer

class WeatherSubscriber(val presenter: WeatherPresenter, val city:String, val latitude:Double, val longitude:Double) : Consumer<Any> {
    override fun accept(t: Any) {

        val rs = t as HttpModel<*>

        // With no results, nothing is stored or sent, so earlier saved weather stays as it was.
        if (rs.results != null) {
            (rs.results as WeatherModel).city = city
            (rs.results as WeatherModel).lat = latitude
            (rs.results as WeatherModel).lon = longitude

            //保持手表天气显示
            val weather = Weather()
            weather.state = 1

            // The five items come from indices 0 to 4 of day.tempMaxs, tempMins and codes, so each
            // array needs at least five entries or indexing throws.
            val items = ArrayList<Weather.Item>()
            var item: Weather.Item = Weather.Item()
            item.maxTemp = AlarmTimeUtils.toIntValue((rs.results as WeatherModel).day.tempMaxs[0])
            item.minTemp = AlarmTimeUtils.toIntValue((rs.results as WeatherModel).day.tempMins[0])
            item.weatherType = (rs.results as WeatherModel).day.codes[0]
            items.add(item)
            item = Weather.Item()
            item.maxTemp = AlarmTimeUtils.toIntValue((rs.results as WeatherModel).day.tempMaxs[1])
            item.minTemp = AlarmTimeUtils.toIntValue((rs.results as WeatherModel).day.tempMins[1])
            item.weatherType = (rs.results as WeatherModel).day.codes[1]
            items.add(item)
            item = Weather.Item()
            item.maxTemp = AlarmTimeUtils.toIntValue((rs.results as WeatherModel).day.tempMaxs[2])
            item.minTemp = AlarmTimeUtils.toIntValue((rs.results as WeatherModel).day.tempMins[2])
            item.weatherType = (rs.results as WeatherModel).day.codes[2]
            items.add(item)
            item = Weather.Item()
            item.maxTemp = AlarmTimeUtils.toIntValue((rs.results as WeatherModel).day.tempMaxs[3])
            item.minTemp = AlarmTimeUtils.toIntValue((rs.results as WeatherModel).day.tempMins[3])
            item.weatherType = (rs.results as WeatherModel).day.codes[3]
            items.add(item)
            item = Weather.Item()
            item.maxTemp = AlarmTimeUtils.toIntValue((rs.results as WeatherModel).day.tempMaxs[4])
            item.minTemp = AlarmTimeUtils.toIntValue((rs.results as WeatherModel).day.tempMins[4])
            item.weatherType = (rs.results as WeatherModel).day.codes[4]
            items.add(item)
            weather.items = items

            weather.location = city
            // The overall high and low come from the hourly block, while the current temperature
            // and type come from its first entry.
            weather.maxTemp = AlarmTimeUtils.toIntValue((rs.results as WeatherModel).hour.tempMax)
            weather.minTemp = AlarmTimeUtils.toIntValue((rs.results as WeatherModel).hour!!.tempMin)
            weather.temp = AlarmTimeUtils.toIntValue((rs.results as WeatherModel).hour.temps[0])
            weather.weatherType = (rs.results as WeatherModel).hour.codes[0]


            // The hourly arrays are passed through unchanged as the 24-hour series.
            weather.temp24 = (rs.results as WeatherModel).hour.temps
            weather.weatherType24 = (rs.results as WeatherModel).hour.codes
            // If the first hourly time lies ahead of now, the start hour steps back one. For
            // example, an hour of 0 becomes -1, which the next line wraps to 23.
            weather.weatherStartHour = AlarmTimeUtils.toHourOfDay((rs.results as WeatherModel).hour.dates[0])
            if ((rs.results as WeatherModel).hour.dates[0] > System.currentTimeMillis()) {
                weather.weatherStartHour--
            }
            if (weather.weatherStartHour < 0) weather.weatherStartHour = 23

            // Keyed by device address, so each watch keeps its own copy; if there is no
            // application instance, the safe calls skip this write.
            BaseApplication.instance?.getPreferences()?.putString(
                "weather${ConnectManage.getInstance().mDeviceAddress}",
                GsonUtil.toJson(weather))?.flush()
            // The raw model is stored under one fixed key, so it is shared across devices and
            // replaced on every update.
            StorageImpl
                .put("weather", GsonUtil.toJson(rs.results), "")
            // Both commands get the same Weather object, including the 24-hour fields; only the
            // support check decides which command is used.
            if (DeviceTypeUtils.is24WeatherSupported()) {
                BleCommander.setWeather24(weather, WeatherCallback(0, this))

            } else {
                BleCommander.setWeather(weather, WeatherCallback(1, this))
            }

        } else {

            Logger.writeLog(Logger.appLogDir, presenter.logTag, "服务返回空")

        }

    }
    
    
}
