/*
 * Handles the watch's reply to a bind request. Every reply is logged under the presenter's tag. An
 * errorNum of 0 stores the device as the presenter's bleDevice, and any other value cancels the
 * presenter's pending timeout and resets the view's switch.
 */
package app.device.presenter

import app.ble.callback.Callback
import app.log2.Logger
import com.teldazo.bean.BleDevice
import com.xj.inxfit.device.mvp.presenter.BindDevicePresenter
import com.xj.greendao.table.User

class BindDeviceCallback(
    private val presenter: BindDevicePresenter, user: User,
    private val device: BleDevice
) : Callback {
    override fun complete(errorNum: Int, data: Any?) {
        Logger.writeLog(
            Logger.appLogDir,
            presenter.TAG,
            "bindDevice: " + errorNum + " " + data
        )
        if (errorNum == 0) {
            presenter.bleDevice = device
        } else {
            presenter.cancelTimeout()
            presenter.view.setSwitchState(1, true)
        }
    }
}
