/*
 * Sends the drink-water reminder settings to the watch as one packed command. Whatever result code
 * comes back is passed on as a BleParam. No path here calls onError, so failure codes also arrive
 * through onNext.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.callback.Callback
import app.ble.log.BleLog
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.ble.util.ByteUtils
import com.teldazo.bean.Water
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class WaterSetSubscriber (private val water: Water): ObservableOnSubscribe<BleParam?> {

    override fun subscribe(it: ObservableEmitter<BleParam?>) {
        val water = this.water
        val callback = object : Callback {
            override fun complete(resultCode: Int, result: Any?) {
                // Nonzero codes are emitted as values too, so the subscriber must check
                // resultCode.
                it.onNext(BleParam(resultCode, result))
            }
        }
        // When checkReady returns false, nothing is sent from here.
        if (BleCommander.checkReady(callback)) {
            BleLog.log("setWater-->water:" + water.toString(), BleDirs.logDir)
            // The array is 14 bytes: start hour, start minute, end hour, end minute, interval,
            // count and state at indices 7 to 13. Each value is cut to 8 bits, so an interval of
            // 300 is sent as 44.
            val bytes = byteArrayOf(0, 0, 0, 0, 9, 0, 0, water.startHour.toByte(), water.startMinute.toByte(), water.endHour.toByte(),
                    water.endMinute.toByte(), water.inteval.toByte(), water.count.toByte(), water.state.toByte())
            // the command header overwrites the leading bytes
            val command = Commands.SET_WATER
            // Only command.size leading bytes are replaced; any later header byte keeps its value
            // from above.
            System.arraycopy(command, 0, bytes, 0, command.size)
            BleLog.log("设置喝水:" + ByteUtils.toHex(PacketCodec.pack(bytes)), "")
            // The packet is packed again here, separately from the logged copy.
            BleCommander.send(PacketCodec.pack(bytes), callback)
        }
    }
}
