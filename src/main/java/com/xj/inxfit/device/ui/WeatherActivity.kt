/*
 * Device weather settings page with a weather on/off switch, the city from a location lookup, and
 * a temperature unit chosen from two labels. initData asks the presenter for the location, the
 * device weather function and the temperature unit. Their answers come back through showLocation,
 * showFun and showUnit, which update the bound option views and the weatherInfo, unitInfo and
 * weatherOpen fields. The last location is kept as JSON under the "weather" key in StorageImpl.
 * initView reads it back to show the saved city, and each location result rewrites it while the
 * switch is on. Click and dialog listener objects receive this activity and reach its state
 * through the public fields and the companion helpers.
 */
package com.xj.inxfit.device.ui

import android.content.Context

import com.teldazo.bean.Fun
import com.teldazo.bean.Unit
import com.xj.inxfit.base.view.BaseActivityWithPresenter
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.mvp.model.WeatherModel
import com.xj.inxfit.device.ui.view.DeviceInfoOption

import app.util.GsonUtil

import kotlinx.android.synthetic.main.activity_device_weather.*

import app.device.listener.WeatherBackListener
import app.device.listener.WeatherSaveListener
import app.device.listener.WeatherSwitchListener
import app.device.listener.WeatherUnitCallback
import app.device.listener.WeatherUnitClickListener
import app.device.view.UnitView
import app.device.presenter.WeatherPresenter
import app.ui.dialog.PrivacyDialog as ConfirmDialog
import app.ui.dialog.PickerDialog
import app.common.ToastUtil

class WeatherActivity : BaseActivityWithPresenter<WeatherPresenter, UnitView>(), UnitView {

    /**
     * Holds the cached location, which is null until one is read from storage or reported by
     * showLocation.
     */
    private var weatherModel: WeatherModel? = null

    var weatherInfo: Fun? = null

    var unitInfo: Unit? = null

    /**
     * Mirrors the device's weather switch, and stays true until showFun reports the real value.
     */
    var weatherOpen: Boolean = true

    /**
     * Unit.tempUnit indexes this list, so only 0 and 1 are valid; the picker dialog shows the same
     * list.
     */
    private val tempUnitItems: ArrayList<String> by lazy {
        ArrayList<String>().also {
            it.add(getString(2131820962))
            it.add(getString(2131821037))
        }
    }

    private val createPresenter: () -> WeatherPresenter = { WeatherPresenter(this) }

    companion object {
        fun finishActivity(source: WeatherActivity) = source.finishView()

        /**
         * Gives the listener classes access to the private unit labels.
         */
        fun getItemsFrom(source: WeatherActivity) = source.tempUnitItems

        fun getWeatherTips(source: WeatherActivity) = source.weatherTips
    }

    /**
     * 定位成功回调
     */
    override fun showLocation(lat: Double, lon: Double, city: String?) {
        cityAv.setTips(city)
        // The location is saved only while the weather switch is on; otherwise only the city label
        // changes.
        if (weatherTitleAv.getAction()) {
            weatherModel?.apply {
                this.city = city
                this.lat = lat
                this.lon = lon
            } ?: let {
                // Runs only when there is no cached model yet, so the first location result
                // creates one.
                weatherModel = WeatherModel(lat, lon, city)
            }
            // initView parses this JSON again the next time the page opens.
            StorageImpl.instance.put("weather", GsonUtil.toJson(weatherModel), "")
        }
    }

    /**
     * 功能设置结果回调
     */
    override fun showFun(weather: Fun) {
        this.weatherInfo = weather
        weatherOpen = weather.weather == 1
        weatherTitleAv.setAction(weather.weather == 1)
    }

    /**
     * 定位失败回调
     */
    override fun showError(strLocationPerTips: String) {
        ToastUtil.showToast(strLocationPerTips)
    }

    /**
     * Shows the message, then closes the page.
     */
    override fun showWarning(it1: String) {
        ToastUtil.showToast(it1)
        finishView()
    }

    /**
     * 单位设置结果回调
     */
    override fun setUnit(i: Int) {
        ToastUtil.showToastRes(i)
    }

    /**
     * 单位回调
     */
    override fun showUnit(unit: Unit) {
        // An index outside the label list, such as -1 or 2, is reset to 0 before the lookup so
        // indexing cannot throw. This also changes the Unit object that was passed in.
        if (unit.tempUnit < 0 || unit.tempUnit >= tempUnitItems.size)
            unit.tempUnit = 0
        this.unitInfo = unit
        val temp = tempUnitItems[unit.tempUnit]
        tempAv.setTips(temp)
    }

    override fun initData() {
        presenter.requestLocation()
        presenter.getDeviceWeather()
        presenter.getTempUnit()

    }

    override val mContext: Context get() {
        return this
    }

    override fun initView() {

        val weatherStr = StorageImpl.instance.getByKey("weather")

        // A missing record or an empty stored value skips parsing and leaves weatherModel null.
        if (weatherStr != null && !weatherStr.value.isNullOrEmpty()) {
            weatherModel = GsonUtil.fromJson(weatherStr.value, WeatherModel::class.java)
        }
        // Placeholder value until showUnit delivers the device's unit.
        unitInfo = Unit()

        val optionModel = DeviceInfoOption().apply {
            showLine = true
            tipsContent = getString(2131821308)
            optionType = 1
            showModel = 0
            optionStrRes = 2131821306
        }

        weatherTitleAv.bindOption(optionModel)

        val cityOption = DeviceInfoOption().apply {
            showLine = true
            optionType = 2
            showModel = 1
            optionStrRes = 2131820969
            // Shows the saved city, or nothing if no location has been cached.
            rightTips = weatherModel?.city
        }
        cityAv.bindOption(cityOption)

        val tempOption = DeviceInfoOption().apply {
            showLine = false
            optionType = 0
            showModel = 2
            optionStrRes = 2131821262
            // Shows the first unit label until showUnit replaces it.
            rightTips = getString(2131820962)
        }

        tempAv.bindOption(tempOption)

        titleBar.setBackImageClickListener(WeatherBackListener(this))
        titleBar.setRightImageClickListener(WeatherSaveListener(this))
        weatherTitleAv.setOnActionCheckListener(WeatherSwitchListener(this))

        tempAv.setOnClickListener(WeatherUnitClickListener(this))

        // Reading tempDialog here creates the lazy picker, filled with the tempUnitItems labels.
        tempDialog.setOnDialogListener(WeatherUnitCallback(this))
    }


    val weatherTips: ConfirmDialog by lazy {
        ConfirmDialog(this)
    }

    val tempDialog: PickerDialog<String> by lazy {
        PickerDialog<String>(this, tempUnitItems)
    }

    override fun getLayoutId(): Int {
        return 2131558478
    }

    /**
     * Hands back the stored lambda, so the presenter is built only when the base class calls it.
     */
    override fun createPresenter(): () -> WeatherPresenter = createPresenter

}
