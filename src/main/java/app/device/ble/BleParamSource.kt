/*
 * Sends the target values to the band through BleCommander and merges the replies into one
 * BleParam emission. Every BleParamCallback increments the shared manager.index, and its start
 * value is chosen so the count reaches 4 when the last expected reply arrives.
 */
package app.device.ble

import app.ble.BleCommander
import app.connect.ConnectManage
import app.ble.callback.Callback
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class BleParamSource(
    val manager: TargetSettingPresenter,
    val brand: String,
    val fitness: String,
    val temp: String,
    val water: String) : ObservableOnSubscribe<BleParam> {

    override fun subscribe(emitter: ObservableEmitter<BleParam>) {
        val deviceId: String? = StorageImpl.getByKey("device_id" + ConnectManage.getInstance().mDeviceAddress)?.value
        // With four commands the counter starts at 0 and with three at 1, so either way the final
        // reply lifts it to 4.
        manager.index = if (deviceId != null && "73" != deviceId) 0 else 1
        // toInt throws on non-numeric text, and Observable.create routes that exception to the
        // emitter's onError.
        BleCommander.setTarget(1, brand.toInt(), BleParamCallback(1, this, emitter))
        BleCommander.setTarget(2, fitness.toInt(), BleParamCallback(2, this, emitter))
        BleCommander.setTarget(3, temp.toInt(), BleParamCallback(3, this, emitter))
        if (deviceId != null && "73" != deviceId){
            BleCommander.setTarget(4, water.toInt(), BleParamCallback(0, this, emitter))
        }
    }

    //回调
    internal class BleParamCallback(private val type: Int,
                                    private val source: BleParamSource,
                                    private val emitter: ObservableEmitter<BleParam>) : Callback {
        override fun complete(code: Int, result: Any?) {
            when (type) {
                0, 1, 2, 3 -> {
                    source.manager.index++
                    if (source.manager.index == 4) {
                        // Only the reply that completes the count is emitted, and it carries that
                        // reply's own code and result.
                        emitter.onNext(BleParam(code, result))
                    }
                }
            }
        }
    }
}
