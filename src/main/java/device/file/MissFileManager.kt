package device.file

import app.ble.BleCommander
import app.ble.callback.Callback
import app.ble.log.BleLog
import app.ble.BleDirs
import app.ble.protocol.PacketCodec
import com.teldazo.ble.HandlerBleDataResult

/**
 * Asks the watch which resource file it misses; a reported name goes to the callback as
 * complete(8, HandlerBleDataResult whose data is the file name), the type AppMissFileListener takes.
 *
 * The tree names no command for this. Read here, plainly: the request is 55 01 16, the one whose
 * reply (0x96) BasicResponseParser already handles and which nothing else sends; the reply's
 * status is byte 5 (0 = nothing missing) and the file name is the payload from byte 7 up to the
 * checksum.
 */
object MissFileManager {

    private val QUERY_MISS_FILE = byteArrayOf(85.toByte(), 1, 0x16)

    @JvmStatic
    fun queryMissFile(callback: Callback) {
        if (!BleCommander.checkConnected(null)) {
            return
        }
        BleCommander.sendBytes(PacketCodec.buildShortPacket(QUERY_MISS_FILE), object : Callback {
            override fun complete(status: Int, obj: Any?) {
                if (status != 0 || obj !is HandlerBleDataResult) {
                    return
                }
                val reply = obj.recevied ?: return
                if (reply.size <= 8 || reply[5].toInt() == 0) {
                    return
                }
                val name = String(reply, 7, reply.size - 8, Charsets.UTF_8).trim('\u0000', ' ')
                BleLog.log("缺失文件：$name", BleDirs.LOG_DIR)
                if (name.isNotEmpty()) {
                    callback.complete(8, HandlerBleDataResult.message(name))
                }
            }
        })
    }
}
