/*
 * Emits the result of a BLE payload send as a BleParam on each callback completion, with no error
 * or completion signal from here.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.callback.Callback
import com.xj.inxfit.device.bean.BleParam

object ResetCommandObservable : io.reactivex.ObservableOnSubscribe<BleParam> {

    override fun subscribe(it: io.reactivex.ObservableEmitter<BleParam>) {
        // A new EmitterCallback per subscription ties each reply to that subscriber's emitter.
        BleCommander.sendPayload(1, EmitterCallback(it))
    }

    private class EmitterCallback(private val emitter: io.reactivex.ObservableEmitter<BleParam>) : Callback {

        override fun complete(type: Int, result: Any?) {
            emitter.onNext(BleParam(type, result))
        }
    }
}
