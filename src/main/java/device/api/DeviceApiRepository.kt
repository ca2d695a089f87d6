/*
 * Exposes the device network calls of the DeviceApi Retrofit service that createService builds.
 * Each method passes its arguments unchanged to one service call and returns that observable after
 * applySchedulers, so callers only subscribe. Nothing is cached or transformed.
 */
package device.api

import app.net.http.RetrofitManager
import app.rx.applySchedulers
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.device.mvp.model.DeviceVersionInfoModel
import com.xj.inxfit.device.mvp.model.DialModel
import com.xj.inxfit.device.mvp.model.WeatherModel
import io.reactivex.Observable

/**
 * 设备模块网络仓库，统一承载与设备相关的接口调用
 */
object DeviceApiRepository : RetrofitManager<DeviceApi>() {
    /**
     * Builds the DeviceApi implementation from the inherited retrofit instance.
     */
    override fun createService(): DeviceApi {
        return retrofit.create(DeviceApi::class.java)
    }

    /**
     * 获取设备版本信息
     * @param blueName：蓝牙名称
     * @param deviceVer:设备当前版本
     * @param mac：蓝牙mac地址
     * @param upgradeFail:升级失败标识
     * @param deviceId：设备ID
     */
    fun getDeviceVersionInfo(blueName: String, deviceVer: String, mac: String, upgradeFail: String, deviceId: String): Observable<HttpModel<DeviceVersionInfoModel>> {
        // Argument order matches checkOtaUpdate, so callers must keep blueName, deviceVer, mac,
        // upgradeFail, deviceId in that order.
        val observable = retrofitService.checkOtaUpdate(blueName, deviceVer, mac, upgradeFail, deviceId)
        return observable.applySchedulers()
    }

    /**
     * 获取市场表盘
     * @param blueName:蓝牙名称
     * @param recommend:推荐标识
     * @param deviceId:设备ID
     */
    fun getDialMarket(blueName: String, recommend: String, deviceId: String): Observable<HttpModel<List<List<DialModel>>>> {
        // The result is a list of dial groups, each a list of DialModel.
        val observable = retrofitService.queryMarketDialList(blueName, recommend, deviceId)
        return observable.applySchedulers()
    }

    /**
     * 获取天气
     * @param lat:纬度
     * @param lon:经度
     */
    @JvmStatic
    fun getWeather(lat: Double, lon: Double): Observable<HttpModel<WeatherModel>> {
        // Marked @JvmStatic, so Java can call this as a static method, while the other two need
        // DeviceApiRepository.INSTANCE. Latitude comes before longitude.
        val observable = retrofitService.getWeather(lat, lon)
        return observable.applySchedulers()
    }
}
