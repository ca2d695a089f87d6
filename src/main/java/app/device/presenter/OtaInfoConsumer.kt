/*
 * Takes the OTA info HTTP result, logs it, attaches its results to the BleParam and shows it; a
 * null result shows a failure tip instead.
 */
package app.device.presenter

import io.reactivex.functions.Consumer
import app.log2.Logger
import app.util.ConnectManager
import com.xj.inxfit.R
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.device.bean.BleParam

/**
 * 获取设备OTA信息回调
 */
class OtaInfoConsumer(private val presenter: DevicePresenter, private val bleParam: BleParam) : Consumer<HttpModel<*>> {
    override fun accept(t: HttpModel<*>?) {
        Logger.writeLog(Logger.getAppLogDir(), "deviceSetting", "getDeviceOtaInfo ${ConnectManager.toLogString(t)}")
        // With a null model and no context, nothing is shown at all.
        if (t != null) {
            bleParam.etc = t.results
            presenter.view.showOtaInfo(bleParam)
        } else
            presenter.context?.let { presenter.view.showLocationPermissionTips(it.getString(R.string.tip_get_ota_fail)) }
    }
}
