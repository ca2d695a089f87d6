/*
 * Backs a UnitView: it reads the watch's weather and unit settings and, on request, gets a
 * location fix and fetches the weather for that spot. The locating flag links requestLocation to
 * the location callbacks. It is set before locating starts, makes the next fix start a weather
 * request, and is cleared after that request or on a location error. A fix that arrives while the
 * flag is clear is only shown in the view.
 */
package app.device.presenter

import android.app.Activity
import app.common.LocationPermissionManager
import app.device.view.UnitView
import app.rx.applySchedulers
import io.reactivex.Observable
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import app.common.LocationHelper
import app.log2.Logger
import device.api.DeviceApiRepository
import app.ble.util.StringUtil

class WeatherPresenter(val view: UnitView) : BasePresenter<UnitView>(view),
    LocationHelper.LocationCallback {
    override fun onLocationError() {
        locating = false
        Logger.writeLog(Logger.appLogDir, logTag, "定位超时")
    }

    /**
     * The presenter unregisters from the application's location helper before acting, when the
     * application instance exists. The coordinates go to getWeather formatted by
     * StringUtil.formatDouble with 2, and a null city name becomes an empty string.
     */
    override fun onLocationChanged(latitude: Double, longitude: Double, cityName: String?) {
        val app = BaseApplication.instance
        if (app != null) {
            val locationHelper = app.getLocationUtils()
            locationHelper?.removeLocationListen(this)
        }
        if (locating) {
            DeviceApiRepository.getWeather(
                StringUtil.formatDouble(latitude, 2),
                StringUtil.formatDouble(longitude, 2)
            )
                .subscribe(
                    WeatherSubscriber(this, cityName ?: "", latitude, longitude),
                    SilentErrorConsumer
                )
            //重置
            locating = false
        } else {
            view.showLocation(latitude, longitude, cityName)
        }
    }

    val logTag = "WeatherPresenter"
    var locating = false

    /**
     * Asks for location permission; once granted, ConnectListener registers this presenter and
     * starts locating, and the fix starts the weather request.
     */
    fun requestLocation() {
        // Without an Activity context the method returns early and leaves locating unchanged.
        val activity = getContext() as? Activity ?: return
        locating = true
        LocationPermissionManager(activity).apply {
            setOnPermissonListener(ConnectListener(this@WeatherPresenter))
            openLocation()
        }
    }

    /**
     * Reads the watch's function flags; FunObserver shows the weather switch.
     */
    fun getDeviceWeather() {
        Observable.create(WeatherSource(this))
            .applySchedulers()
            .subscribe(FunObserver(this, getContext(), false))
    }

    /**
     * Reads the watch's unit setting; UnitCallback shows it.
     */
    fun getTempUnit() {
        Observable.create(DistanceUnitSubscriber(this))
            .applySchedulers()
            .subscribe(UnitCallback(this, getContext(), false))
    }
}
