package app.device.presenter

import app.device.view.UnitView
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import app.common.LocationHelper
import app.log2.Logger
import device.api.DeviceApiRepository
import app.ble.util.StringUtil

class WeatherPresenter(val view: UnitView) : BasePresenter<UnitView>(view),
    LocationHelper.LocationCallback {
    /**
     * A timeout only clears locating and logs. The view is not notified.
     */
    override fun onLocationError() {
        locating = false
        Logger.writeLog(Logger.appLogDir, logTag, "定位超时")
    }

    /**
     * Unregisters first, so later fixes no longer reach this presenter. Only while locating is set
     * does a fix start a weather request, with both coordinates formatted to 2 decimals. Otherwise
     * it just shows the location.
     */
    override fun onLocationChanged(latitude: Double, longitude: Double, cityName: String?) {
        val app = BaseApplication.instance
        if (app != null) {
            val locationHelper = app.locationUtils
            locationHelper?.removeLocationListen(this)
        }
        if (locating) {
            DeviceApiRepository.getWeather(
                StringUtil.formatDouble(latitude, 2),
                StringUtil.formatDouble(longitude, 2)
            )
                .subscribe(
                    WeatherSubscriber(this, cityName ?: "", latitude, longitude),
                    WeatherErrorConsumer.instance
                )
            //重置
            locating = false
        } else {
            view.showLocation(latitude, longitude, cityName)
        }
    }

    val logTag = "WeatherPresenter"
    /**
     * Both location callbacks reset this, so one request is made per fix at most.
     */
    var locating = false
}
