/*
 * Encodes a list of alarms into framed command packets and sends them to the watch over BLE,
 * passing the watch's reply on to the Rx emitter. Each alarm becomes a record of seven fixed bytes
 * followed by its content bytes. Every packet gets a 7-byte header and a checksum from
 * PacketCodec.appendChecksum. One callback, built first, is given to the connection check and to
 * every send.
 */
package app.device.presenter

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import com.teldazo.bean.Alarm
import com.xj.inxfit.device.bean.BleParam
import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.callback.Callback
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.log2.Logger
import app.text.TextBuilders
import app.ble.log.BleLog
import app.ble.util.ByteUtils
import app.ble.util.StringUtil
import java.util.Arrays

/**
 * 传递闹钟
 */
internal class AlarmSetSubscriber(private val presenter: ClockPresenter, val alarms: ArrayList<Alarm>) :
        ObservableOnSubscribe<BleParam> {

    /**
     * Returns without building any packet when BleCommander.checkConnected reports no connection.
     */
    override
    fun subscribe(e: ObservableEmitter<BleParam>) {
        //设置闹钟指令是否成功的返回监听
        val callback = object : Callback {
            // This callback is the only place the emitter is used: code and data go to
            // TextBuilders.emitBleParam.
            override fun complete(resultCode: Int, data: Any) {
                Logger.writeLog(Logger.appLogDir, presenter.TAG, "setAlarm: $resultCode")
                TextBuilders.emitBleParam(resultCode, data, e)
            }
        }
        if (!BleCommander.checkConnected(callback)) {
            return
        }
        BleLog.writeLog(TextBuilders.newBuilderFrom("setAlarm:").append(alarms.toString()).toString(), BleDirs.LOG_DIR)
        // With an empty list both loops below do nothing, so totalDataLen stays 0 and one 7-byte
        // header with length byte 2 is sent before its checksum.
        if (alarms.isEmpty()) {
            var totalDataLen = 0
            for (index in alarms.indices) {
                val userAlarm = alarms[index]
                // Each record is 7 fixed bytes (hour, minute, day byte, state, mode, duration,
                // content length) plus the content bytes.
                totalDataLen += 4 + 3
                totalDataLen += StringUtil.stringToBytes(userAlarm.content).size
            }
            val headerContent = ByteArray(totalDataLen + 4 + 3)
            val header =
                byteArrayOf(0x00, 0x00, 0x00, 0x00, (2 + totalDataLen).toByte(), 0x00, 0x00)
            // Overwrites the leading zero bytes with the shared command prefix; later header bytes
            // keep the values set above.
            System.arraycopy(Commands.commandHeader, 0, header, 0, Commands.commandHeader.size)
            System.arraycopy(header, 0, headerContent, 0, 7)
            var offset = 7
            for (index in alarms.indices) {
                val userAlarm = alarms[index]
                val buf = StringUtil.stringToBytes(userAlarm.content)
                headerContent[offset] = userAlarm.hour.toByte()
                headerContent[offset + 1] = userAlarm.min.toByte()
                // Day flags are taken from weeks[6] down to weeks[0], so weeks needs at least
                // seven entries; ByteUtils.checksumByte turns them into the byte stored at offset
                // + 2.
                val date = byteArrayOf(
                    userAlarm.weeks[6].toByte(),
                    userAlarm.weeks[5].toByte(),
                    userAlarm.weeks[4].toByte(),
                    userAlarm.weeks[3].toByte(),
                    userAlarm.weeks[2].toByte(),
                    userAlarm.weeks[1].toByte(),
                    userAlarm.weeks[0].toByte()
                )
                BleLog.writeLog(Arrays.toString(date), BleDirs.LOG_DIR)
                headerContent[offset + 2] = ByteUtils.checksumByte(date)
                // toByte keeps only the low 8 bits, so any field above 255, including the content
                // length, wraps.
                headerContent[offset + 3] = userAlarm.state.toByte()
                headerContent[offset + 4] = userAlarm.mode.toByte()
                headerContent[offset + 5] = userAlarm.duration.toByte()
                headerContent[offset + 6] = buf.size.toByte()
                System.arraycopy(buf, 0, headerContent, offset + 7, buf.size)
                offset += 7 + buf.size
            }
            BleLog.writeLog(
                TextBuilders.newBuilderFrom("设置闹钟:").append(ByteUtils.bytesToHex(PacketCodec.appendChecksum(headerContent))).toString(),
                ""
            )
            BleCommander.sendBytes(PacketCodec.appendChecksum(headerContent), callback)
        } else {
            var totalDataLen = 0
            for (i in alarms.indices) {
                val info = alarms[i]
                totalDataLen += 4 + 3
                totalDataLen += StringUtil.stringToBytes(info.content).size
            }
            val list = ArrayList<ByteArray>(1)
            val contentBuf = ByteArray(totalDataLen)
            var indexBufPos = 0
            for (i in alarms.indices) {
                val info = alarms[i]
                val buf = StringUtil.stringToBytes(info.content)
                contentBuf[indexBufPos] = info.hour.toByte()
                contentBuf[indexBufPos + 1] = info.min.toByte()
                val date = byteArrayOf(
                    info.weeks[6].toByte(),
                    info.weeks[5].toByte(),
                    info.weeks[4].toByte(),
                    info.weeks[3].toByte(),
                    info.weeks[2].toByte(),
                    info.weeks[1].toByte(),
                    info.weeks[0].toByte()
                )
                BleLog.writeLog(Arrays.toString(date), BleDirs.LOG_DIR)
                contentBuf[indexBufPos + 2] = ByteUtils.checksumByte(date)
                contentBuf[indexBufPos + 3] = info.state.toByte()
                contentBuf[indexBufPos + 4] = info.mode.toByte()
                contentBuf[indexBufPos + 5] = info.duration.toByte()
                contentBuf[indexBufPos + 6] = buf.size.toByte()
                System.arraycopy(buf, 0, contentBuf, indexBufPos + 7, buf.size)
                indexBufPos += 7 + buf.size
            }
            // Cuts contentBuf into packets of up to 148 content bytes behind a 7-byte header;
            // position is the next unsent byte and index numbers packets from 0. With 200 bytes: 0
            // + 147 < 200 gives type 0x80 and 155 bytes, then 148 + 147 >= 200 gives type 0 and
            // 200 - 148 + 7 = 59 bytes holding the last 52.
            var index = 0
            var position = 0
            while (position < totalDataLen) {
                val packType = if (position + 4 + 143 < totalDataLen) {
                    0x80
                } else {
                    0
                }
                val dataLen = if (position + 4 + 143 < totalDataLen) {
                    155
                } else {
                    totalDataLen - position + 7
                }
                val dataCmdContent = ByteArray(dataLen)
                // Byte 4 is dataLen minus 6, so 149 for a full packet, byte 5 is the packet type
                // and byte 6 is the packet index.
                val cmdHeader = byteArrayOf(
                    0x00,
                    0x00,
                    0x00,
                    0x00,
                    (dataLen - 4 - 4 + 2).toByte(),
                    packType.toByte(),
                    ByteUtils.intToByte(index)
                )
                System.arraycopy(
                    Commands.commandHeader,
                    0,
                    cmdHeader,
                    0,
                    Commands.commandHeader.size
                )
                System.arraycopy(cmdHeader, 0, dataCmdContent, 0, 7)
                val bufLen = dataLen - 7
                System.arraycopy(contentBuf, position, dataCmdContent, 7, bufLen)
                // Advances by 148, the content of a full 155-byte packet.
                position += 4 + 144
                list.add(PacketCodec.appendChecksum(dataCmdContent))
                index++
            }
            // Several packets go out through sendCommand, with 2 for each but the last and 3 for
            // the last; a single packet goes through sendBytes.
            if (list.size > 1) {
                for (i in list.indices) {
                    val integer =
                        if (i == list.size - 1) {
                            3
                        } else {
                            2
                        }
                    BleCommander.sendCommand(integer, list[i], callback)
                }
            } else {
                BleCommander.sendBytes(list[0], callback)
            }
        }
    }
}
