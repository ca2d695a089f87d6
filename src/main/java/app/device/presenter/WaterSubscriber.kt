/*
 * Reads water data from the watch by sending the short packet built from commandBytes72, then
 * emits the raw code and reply as a BleParam without parsing them.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.callback.Callback
import app.ble.log.BleLog
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import com.xj.inxfit.device.bean.BleParam

object WaterSubscriber : io.reactivex.ObservableOnSubscribe<BleParam> {

    override fun subscribe(it: io.reactivex.ObservableEmitter<BleParam>) {
        val callback = WaterCallback(it)
        // Nothing is sent when checkConnected returns false.
        if (BleCommander.checkConnected(callback)) {
            BleLog.e("getWater:",BleDirs.LOG_DIR)
            BleLog.e("读取喝水:${Commands.commandBytes72.contentToString()}", "")
            BleCommander.sendBytes(PacketCodec.buildShortPacket(Commands.commandBytes72), callback)
        }
    }

    /**
     * Forwards every reply, success or failure, without checking its code, so the subscriber
     * decides what counts as success.
     */
    class WaterCallback(private val emitter: io.reactivex.ObservableEmitter<BleParam>):Callback{
        override fun complete(code: Int, obj: Any?) {
            emitter.onNext(BleParam(code, obj))
        }
    }
}
