/*
 * Handles the reply to an OTA state query while binding a device, logging the raw result first. If
 * the reply carries an OTAState with state 1, it cancels the presenter's timeout and shows the
 * second loading view. Any other state goes on to the bind state query for the same device. A
 * failed result, null data or a non-OTAState payload cancels the timeout and turns switch 1 off.
 */
package app.device.presenter

import com.teldazo.bean.BleDevice
import com.teldazo.bean.OTAState
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.device.mvp.presenter.BindDevicePresenter
import app.ble.callback.Callback
import app.log2.Logger
import app.text.TextBuilders

class OtaStateCallback(
    private val presenter: BindDevicePresenter,
    private val device: BleDevice
) : Callback {

    override fun complete(result: Int, data: Any?) {
        Logger.writeLog(
            Logger.appLogDir,
            presenter.TAG,
            TextBuilders.appendObject(data, StringBuilder().append("getOTAState : ").append(result).append(" "))
        )

        if (result == 0 && data != null) {
            // data must be a HandlerBleDataResult here, or the cast throws.
            when (val otaState = (data as HandlerBleDataResult).data) {
                is OTAState -> {
                    if (otaState.state == 1) {
                        presenter.cancelTimeout()
                        presenter.view.showLoading2()
                    } else {
                        // The timeout is not cancelled on this path and stays running while
                        // queryBindState proceeds.
                        presenter.queryBindState(device)
                    }
                }
                else -> {
                    presenter.cancelTimeout()
                    presenter.view.setSwitchState(1, false)
                }
            }
        } else {
            presenter.cancelTimeout()
            presenter.view.setSwitchState(1, false)
        }
    }
}
