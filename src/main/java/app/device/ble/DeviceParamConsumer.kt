package app.device.ble

import com.xj.inxfit.device.bean.BleParam
import com.xj.inxfit.login.ui.TargetSettingActivity

/**
 * Shows the device id on the target screen. The presenter's view must be a TargetSettingActivity.
 */
class DeviceParamConsumer(private val presenter: TargetSettingPresenter) : a0.a.y.g_2<BleParam> {
    override fun accept(bleParam: BleParam) {
        // Non-zero codes are ignored.
        if (bleParam.resultCode == 0) {
            val deviceId = bleParam.data.toString()
            (presenter.view as TargetSettingActivity).updateDeviceLayout(deviceId)
        }
    }
}
