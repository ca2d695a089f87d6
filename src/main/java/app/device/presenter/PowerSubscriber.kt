/*
 * Runs the same battery query flow as DevicePowerSubscriber, but for an OtaPresenter. Subscribing
 * calls BleCommander.getPower. Result code 0 emits one BleParam holding the DevicePower. Any other
 * code errors the stream with the device-error text from the presenter's context. Log lines are
 * tagged with the presenter's TAG.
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

class PowerSubscriber(val task: OtaPresenter) :
    ObservableOnSubscribe<BleParam> {

    override fun subscribe(e: ObservableEmitter<BleParam>) {
        BleCommander.getPower(object : Callback {
            override fun complete(resultCode: Int, data: Any?) {
                Logger.writeLog(
                    Logger.appLogDir, task.TAG, "getPower: resultCode = $resultCode $data"
                )
                if (resultCode == 0) {
                    // The casts assume the success payload is a HandlerBleDataResult that wraps a
                    // DevicePower.
                    val handlerBleDataResult = data as HandlerBleDataResult
                    e.onNext(
                        BleParam(resultCode, handlerBleDataResult.data as DevicePower)
                    )
                } else {
                    e.onError(Throwable(task.getContext()?.getString(R.string.device_error_tips)))
                }
            }

        })
    }

}
