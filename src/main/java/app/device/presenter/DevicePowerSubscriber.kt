/*
 * Turns the watch's battery query into an RxJava source. Subscribing sends the request through
 * BleCommander, and the callback feeds the reply into the emitter. Result code 0 emits one
 * BleParam that wraps a DevicePower. Any other code ends the stream with the presenter's
 * device-error text.
 */
package app.device.presenter

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import app.ble.BleCommander
import app.ble.callback.Callback
import app.log2.Logger
import com.teldazo.bean.DevicePower
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam

class DevicePowerSubscriber(val presenter: DialEditPresenter) :
    ObservableOnSubscribe<BleParam> {

    override fun subscribe(e: ObservableEmitter<BleParam>) {
        BleCommander.getPower(object : Callback {
            override fun complete(resultCode: Int, data: Any?) {
                Logger.writeLog(
                    Logger.appLogDir, presenter.tag, "getPower: resultCode = $resultCode $data"
                )
                if (resultCode == 0) {
                    // Assumes a success reply is a HandlerBleDataResult holding a DevicePower; any
                    // other type throws ClassCastException here instead of reaching onError.
                    val handlerBleDataResult = data as HandlerBleDataResult
                    e.onNext(
                        BleParam(resultCode, handlerBleDataResult.data as DevicePower)
                    )
                } else {
                    // If the presenter has no context, the safe call yields null and the Throwable
                    // carries a null message.
                    e.onError(Throwable(presenter.getContext()?.getString(R.string.device_error_tips)))
                }
            }

        })
    }

}
