/*
 * Writes a WonmanHealth record to the device as a fixed-layout command. It checks ConnectManage's
 * connection, lets checkConnected gate the send, and uses a callback that turns result code 0 into
 * onNext with the raw reply data and any other code into onError with the command-error text.
 * Without a connection it fails at once with the not-connected text.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.callback.Callback
import app.ble.log.BleLog
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.ble.util.ByteUtils
import app.connect.ConnectManage
import app.util.ConnectManager
import app.log2.Logger
import com.teldazo.bean.WonmanHealth
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class WomanHealthSetter(private val presenter: HealthWarnPresenter, private val health: WonmanHealth) :
    ObservableOnSubscribe<BleParam> {
    override fun subscribe(emitter: ObservableEmitter<BleParam>) {
        if (ConnectManage.getInstance().isConnected) {
            Logger.i("deviceSetting", "setHealthWarn: " + ConnectManager.toJson(health))
            val wonmanHealth = health
            val callback: Callback = object : Callback {
                override fun complete(resultCode: Int, data: Any?) {
                    Logger.i("deviceSetting", "setHealthWarn: $resultCode + $data")
                    if (resultCode == 0) {
                        emitter.onNext(BleParam(resultCode, data))
                    } else {
                        emitter.onError(Exception(presenter.context?.getString(R.string.ble_sdk_cmd_errors)))
                    }
                }
            }
            if (BleCommander.checkConnected(callback)) {
                BleLog.log(
                    "setWomanHealth-->" + "wonmanHealth:" + wonmanHealth.toString(),
                    BleDirs.LOG_DIR
                )
                val preDay = wonmanHealth.preDay
                val preDay2 = wonmanHealth.preDay2
                val hour = wonmanHealth.hour
                val mintune = wonmanHealth.mintune
                val length = wonmanHealth.length
                val weeklength = wonmanHealth.weeklength
                val year = wonmanHealth.lastYear
                // Years above 2000 are sent as an offset: 2024 becomes 24, while 24 or 2000 pass
                // through unchanged, and toByte then keeps only the low 8 bits.
                val yearValue = if (year > 2000) year - 2000 else year
                // Before the header copy the array has 17 bytes: six header placeholders (length,
                // version, command ID 11), a zero byte, then ten fields in order: preDay, preDay2,
                // hour, mintune, length, weeklength, year, lastMonth, lastDay, state.
                val payloads = byteArrayOf(
                    0,
                    0,  //数据体长度

                    0,
                    0,  //数据版本号

                    11,
                    0,  //命令ID

                    0,
                    preDay.toByte(),
                    preDay2.toByte(),
                    hour.toByte(),
                    mintune.toByte(),
                    length.toByte(),
                    weeklength.toByte(),
                    yearValue.toByte(),
                    wonmanHealth.lastMonth.toByte(),
                    wonmanHealth.lastDay.toByte(),
                    wonmanHealth.state.toByte()
                )
                // 用命令头覆盖数据开头
                System.arraycopy(
                    Commands.COMMAND_SET_WONMAN_HEALTH,
                    0,
                    payloads,
                    0,
                    Commands.COMMAND_SET_WONMAN_HEALTH.size
                )
                // The log and the send each run appendChecksum on the same array, after the header
                // has replaced its first COMMAND_SET_WONMAN_HEALTH.size bytes, so both see
                // identical bytes.
                BleLog.log(
                    " 设置硬件\u2f47设置女性健康:" + ByteUtils.toHexString(PacketCodec.appendChecksum(payloads))
                    ,
                    ""
                )
                BleCommander.sendBytes(PacketCodec.appendChecksum(payloads), callback)
            }
        } else {
            // Nothing is sent on this path; a null context leaves the Exception with a null
            // message.
            emitter.onError(Exception(presenter.context?.getString(R.string.device_un_connect)))
        }
    }
}
