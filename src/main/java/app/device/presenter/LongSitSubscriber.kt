/*
 * Sends long-sit settings to the watch as an RxJava source. On subscribe, the LongSit is validated
 * through BleCommander and its fields are packed into a fixed 21-byte payload. The command header
 * is then laid over the start of that payload, a checksum is appended and the packet is sent. The
 * reply goes to LongSitCallback, which hands the result code, data and emitter to
 * TextBuilders.emitBleParam.
 */
package app.device.presenter

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.callback.Callback
import app.ble.log.BleLog
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.ble.util.ByteUtils
import app.text.TextBuilders
import com.teldazo.bean.LongSit
import com.xj.inxfit.device.bean.BleParam

class LongSitSubscriber(presenter: DevicePresenter2, val longSit: LongSit) : ObservableOnSubscribe<BleParam> {

    override fun subscribe(e: ObservableEmitter<BleParam>) {
        val callback = LongSitCallback(e)
        // When checkDataValid returns false, this method sends nothing and emits nothing itself.
        if (BleCommander.checkDataValid(longSit, callback)) {
            BleLog.e("setLongSit:" + longSit.toString(), BleDirs.LOG_DIR)
            longSit.apply {
                val s = ByteUtils.intToBytes(step, 2)
                val r = ByteUtils.intToBytes(repeat, 2)
                val tr = ByteUtils.intToBytes(tipRepeat, 2)
                val tc = ByteUtils.intToBytes(tipCount, 2)
                // Layout by index: 4 holds 0x0A; 7 to 10 hold start hour, start minute, end hour
                // and end minute; 11 holds model; 12 and 13 hold step; 14 holds state; 15 and 16
                // hold repeat; 17 and 18 hold tipRepeat; 19 and 20 hold tipCount. Single-byte
                // fields keep only the low 8 bits of an Int, so 300 becomes 44.
                val data = byteArrayOf(
                    0x00,
                    0x00,
                    0x00,
                    0x00,
                    0x0A,
                    0x00,
                    0x00,
                    startH.toByte(),
                    startM.toByte(),
                    endH.toByte(),
                    endM.toByte(),
                    model.toByte(),
                    s[0],
                    s[1],
                    state.toByte(),
                    r[0],
                    r[1],
                    tr[0],
                    tr[1],
                    tc[0],
                    tc[1]
                )
                // 用命令头覆盖数据的前几个字节
                System.arraycopy(Commands.SET_LONG_SIT, 0, data, 0, Commands.SET_LONG_SIT.size)
                BleLog.e(
                    "设置久坐:" + ByteUtils.bytesToHex(PacketCodec.appendChecksum(data)),
                    ""
                )
                // The header copy above must run before this call so that the sent packet starts
                // with SET_LONG_SIT.
                BleCommander.sendBytes(PacketCodec.appendChecksum(data), callback)
            }
        }

    }

    /**
     * A nested (not inner) class that holds only the emitter, so it keeps no reference to the
     * enclosing subscriber.
     */
    class LongSitCallback(private val e: ObservableEmitter<BleParam>) : Callback {
        override fun complete(resultCode: Int, data: Any?) {
            TextBuilders.emitBleParam(resultCode, data, e)
        }

    }
}
