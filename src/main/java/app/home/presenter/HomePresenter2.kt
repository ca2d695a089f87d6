/*
 * Given a connected device, chooses between a direct bind-state check and an OTA-state check, and
 * drives the view or the CONNECTED event from the reply. Models matching the name list go straight
 * to BindStateCallback. Other devices first ask for OTA state, and only a state other than 1 goes
 * on to the bind check. Failed, null or non-OTA replies fall back to postConnectedEvent, which
 * BindStateCallback also calls.
 */
package app.home.presenter

import app.ble.BleCommander
import app.ble.callback.Callback
import app.log2.Logger
import app.sport.view.StatusView
import com.teldazo.bean.BleDevice
import com.teldazo.bean.OTAState
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.device.bean.ConnectEvent
import org.greenrobot.eventbus.EventBus

class HomePresenter2(mView: StatusView) : BasePresenter<StatusView>(mView) {

    /**
     * Public copies of the view and log tag so helper callbacks such as BindStateCallback can
     * reach them.
     */
    val view: StatusView = mView

    val tag: String = "MainPresenter"

    fun checkOtaState(bleDevice: BleDevice) {

        Logger.writeLog(
                Logger.appLogDir,
                tag,
                "getOtaStatus"
        )

        val deviceName = bleDevice.mDeviceName
        // these models report their bind state directly instead of an OTA state
        if (deviceName.run {
                    // An empty name skips the list and takes the OTA path.
                    isNotEmpty() && (contains("N29") || contains("NY15H") || contains(
                    "Acme SV Lite"
            ) || contains("NY15H"))
                }) {
            BleCommander.getBindState(BindStateCallback(this))
        } else {
            BleCommander.getOtaState(
                    object : Callback {

                        override fun complete(resultCode: Int, data: Any?) {
                            Logger.writeLog(
                                    Logger.appLogDir,
                                    tag,
                                    "getOTAState : $resultCode $data"
                            )
                            when (resultCode) {
                                0 -> {
                                    // apply returns its receiver, so each ?: below fires only when
                                    // data or the inner payload is null, never because of what the
                                    // block did.
                                    data?.apply {
                                        val realData = (this as HandlerBleDataResult).data
                                        realData?.apply {
                                            var state: OTAState? = null
                                            when (val realData = this) {
                                                is OTAState ->
                                                    state = realData

                                                else ->
                                                    postConnectedEvent(this@HomePresenter2)
                                            }
                                            if (state != null) {
                                                when (state.state) {
                                                    // OTA state 1 only notifies the view; no bind check
                                                    // and no connected event follow.
                                                    1 -> {
                                                        view.onBindStateNotify()
                                                    }
                                                    else -> {
                                                        BleCommander
                                                                .getBindState(BindStateCallback(this@HomePresenter2))
                                                    }
                                                }
                                            }
                                        } ?: postConnectedEvent(this@HomePresenter2)
                                    } ?: postConnectedEvent(this@HomePresenter2)
                                }
                                else -> postConnectedEvent(this@HomePresenter2)
                            }
                        }

                    }
            )
        }

    }


    companion object {

        /**
         * Posts ConnectEvent.CONNECTED on the default EventBus; every fallback branch here and in
         * BindStateCallback ends at this call.
         */
        fun postConnectedEvent(presenter: HomePresenter2) {
            EventBus.getDefault().post(ConnectEvent(ConnectEvent.CONNECTED))
        }

    }
}
