/*
 * Consumes BleParam values, such as those from DeviceIdSource, and on result code 0 shows the
 * device id in the target-setting screen's device layout.
 */
package app.device.ble

import com.xj.inxfit.device.bean.BleParam
import com.xj.inxfit.login.ui.TargetSettingActivity
import io.reactivex.functions.Consumer

class DeviceParamConsumer(private val presenter: TargetSettingPresenter) : Consumer<BleParam> {
    override fun accept(bleParam: BleParam) {
        if (bleParam.resultCode == 0) {
            val deviceId = bleParam.data.toString()
            (presenter.view as TargetSettingActivity).updateDeviceLayout(deviceId)
        }
    }
}
