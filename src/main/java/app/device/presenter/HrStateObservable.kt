/*
 * Sends three heart rate queries in a row, for state, interval and custom maximum, all on the same
 * emitter. HrQueryCallback joins their replies into one emission. Each query is sent only when
 * checkConnected accepts its own callback. The sending order is fixed, but the replies may come
 * back in any order.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.log.BleLog
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.ble.util.ByteUtils
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class HrStateObservable(val hrStateHolder: WarnSettingPresenter) :
    ObservableOnSubscribe<BleParam> {
    override fun subscribe(observer: ObservableEmitter<BleParam>) {
        // Three queries are sent; HrQueryCallback emits once all of them have answered
        val stateCallback = HrQueryCallback(0, this, observer)
        if (BleCommander.checkConnected(stateCallback)) {
            BleLog.e("getHrPressTestState", BleDirs.LOG_DIR)
            // Logs the hex of the packet about to be sent. The same packet is built a second time
            // for the send below.
            BleLog.e(
                " \u83b7\u53d6\u5168\u5929\u2f3c\u7387\uff0c\u538b\u2f12\uff0c\u2f8e\u6c27\u68c0\u6d4b\u5f00\u5173:" +
                        ByteUtils.toHexString(PacketCodec.buildShortPacket(Commands.commandBytes28)),
                ""
            )
            BleCommander.sendBytes(PacketCodec.buildShortPacket(Commands.commandBytes28), stateCallback)
        }
        val intervalCallback = HrQueryCallback(1, this, observer)
        if (BleCommander.checkConnected(intervalCallback)) {
            BleLog.e("getHrinterval-->:", BleDirs.LOG_DIR)

            BleCommander.sendBytes(PacketCodec.buildShortPacket(Commands.commandBytes15), intervalCallback)
        }

        val maxHrCallback = HrQueryCallback(2, this, observer)
        if (BleCommander.checkConnected(maxHrCallback)) {
            BleLog.e("getCustomerMaxHr", BleDirs.LOG_DIR)
            // This is a seven-byte buffer with 0x03 at index 4. The header is copied over its
            // start, so index 4 keeps 0x03 only if commandBytes17 has at most four bytes. A header
            // longer than seven bytes makes arraycopy throw IndexOutOfBoundsException.
            val command = byteArrayOf(
                0x00.toByte(),0x00.toByte(),0x00.toByte(),0x00.toByte(),0x03.toByte(),0x00.toByte(),0x00.toByte()
            )
            // The command header overwrites the leading bytes of the buffer
            System.arraycopy(Commands.commandBytes17, 0, command, 0, Commands.commandBytes17.size)
            BleLog.e(
                "读取自定义最大心率:" + ByteUtils.toHexString(PacketCodec.addSumForInstruction(command)),
                ""
            )
            BleCommander.sendBytes(PacketCodec.addSumForInstruction(command), maxHrCallback)
        }
    }

}
