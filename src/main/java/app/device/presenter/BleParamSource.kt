/*
 * Turns a BLE parameter request into an Rx stream. On subscribe it checks the link, sends the
 * encoded command, and ResultCallback emits the reply as a BleParam. The same callback is also
 * handed to checkConnection, so whatever checkConnection reports through it reaches the emitter as
 * well.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.callback.Callback
import app.ble.protocol.CommandCodes
import app.ble.protocol.PacketCodec
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class BleParamSource : ObservableOnSubscribe<BleParam> {
        override fun subscribe(it: ObservableEmitter<BleParam>) {
            val callback = ResultCallback(it)
            val connect = BleCommander.checkConnection(callback)
            if (connect) {
                BleCommander.sendCommand(PacketCodec.encode(CommandCodes.COMMAND_BYTES_70), callback)
            }

        }
        companion object {
            /**
             * Holds no state, so one instance serves every subscription.
             */
            val INSTANCE = BleParamSource()
        }
        private class ResultCallback(private val emitter: ObservableEmitter<BleParam>): Callback {
            override fun complete(resultCode: Int, t: Any?) {
                // Every completion becomes an onNext, failure codes included, so subscribers must
                // check resultCode themselves.
                emitter.onNext(BleParam(resultCode, t))
            }

        }
    }
