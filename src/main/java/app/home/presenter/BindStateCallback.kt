/*
 * Reacts to a device bind-state reply from the BLE layer and decides whether the connection
 * stands. A non-zero result code, or a payload that is not a BindState, simply posts the connected
 * event through HomePresenter2. A BindState with state 0, or whose id differs from the current
 * user's id, disconnects the device and reports to the presenter's view. A matching id is accepted
 * only when os is 1.
 */
package app.home.presenter

import app.ble.callback.Callback
import app.connect.ConnectManage as BleOperateManager
import app.log2.Logger
import com.teldazo.bean.BindState
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.db.UserImpl

class BindStateCallback(private val presenter: HomePresenter2) : Callback {

    override fun complete(resultCode: Int, data: Any?) {
        Logger.writeLog(
                Logger.appLogDir,
                "MainPresenter",
                "getBindState: $resultCode $data"
        )
        when (resultCode) {
            0 -> {
                val result = data as HandlerBleDataResult

                var state: BindState? = null

                // state stays null unless the payload is a BindState, so the block below runs only
                // for that case.
                when (val realData = result.data) {
                    is BindState ->
                        state = realData as BindState?

                    else ->
                        HomePresenter2.postConnectedEvent(presenter)
                }

                if (state != null) {
                    Logger.writeLog(
                            Logger.appLogDir,
                            "MainPresenter",
                            "complete: id ${state.id} name ${state.name}" + " status = ${state.state}"
                    )

                    val user = UserImpl.getCurrentUser()
                    // State 0 means the device is no longer bound: besides disconnecting, the
                    // stored local_dial_pic preference is blanked.
                    if (state.state == 0) {
                        Logger.writeLog(
                                Logger.appLogDir,
                            presenter.tag,
                                "设备绑定状态丢失，断开设备"
                        )
                        BleOperateManager.getInstance().disConnect()
                        BaseApplication.instance!!.preferences
                                .putString("local_dial_pic", "")
                                .flush()
                        presenter.view.onBindStateReset(R.string.bind_status_show)
                    } else {

                        // With no current user the right side is null, so this matches only when
                        // state.id is null too.
                        if (state.id == user?.userId) {
                            if (state.os != 1) {
                                presenter.view.onBindStateMissing()
                                // Returning here skips the connected event and leaves the view to
                                // handle the missing state.
                                return
                            }
                            HomePresenter2.postConnectedEvent(presenter)
                        } else {

                            Logger.writeLog(
                                    Logger.appLogDir,
                                presenter.tag,
                                    "设备绑定状态改变，断开设备"
                            )
                            BleOperateManager.getInstance().disConnect()
                            presenter.view.onBindStateError(R.string.bind_status_hide)
                        }
                    }
                }
            }
            else -> HomePresenter2.postConnectedEvent(presenter)
        }
    }
}
