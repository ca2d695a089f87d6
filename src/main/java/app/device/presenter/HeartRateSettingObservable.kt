/*
 * Sends the three commands as nested BLE callbacks, each next command sent only from the previous
 * step's success callback, where type is 0. A non-zero type at any step ends the chain and is
 * emitted as a BleParam. On devices whose name starts with N21 the chain ends after the interval
 * step. The last step's result is emitted either way, and on success the custom maximum is also
 * stored on the current user. Only onNext is called here, so subscribers never see completion from
 * this source.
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
import com.teldazo.bean.HrInterval
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.bean.BleParam
import kotlin.jvm.internal.Ref

/**
 * 依次设置全天监测开关、心率区间和自定义最大心率
 */
class HeartRateSettingObservable(private val presenter: WarnSettingPresenter,
                                 private val hrValueRef: Ref.IntRef, private val hrIntervalEnabled: Boolean,
                                 private val maxHr: Int, private val oxygenFlag: Int,
                                 private val customMaxHrEnabled: Boolean) : io.reactivex.ObservableOnSubscribe<BleParam> {

    override fun subscribe(b: io.reactivex.ObservableEmitter<BleParam>) {
        // The switch values are read once at subscribe time, so presenter changes made later are
        // not sent.
        val hrValue = hrValueRef.element
        val pressValue = presenter.pressValue
        val oxygenValue = presenter.oxygenValue

        val heartRateCallback = object : Callback {
            override fun complete(type: Int, result: Any?) {
                // Type 0 means the switch command succeeded; only then is the interval built and
                // sent.
                if (type == 0) {
                    val state = if (hrIntervalEnabled) 1 else 0
                    val hrInterval = HrInterval().apply {
                        // The minimum is always 0 here, whatever minimum the presenter was given.
                        minHr = 0
                        this.maxHr = this@HeartRateSettingObservable.maxHr
                        this.state = state
                    }
                    val hrIntervalCallback = object : Callback {

                        override fun complete(type: Int, result: Any?) {
                            if (type == 0) {
                                // WarnSettingPresenter passes its customMaxHr argument in the
                                // oxygenFlag slot; when customMaxHrEnabled is false, 0 is sent and
                                // saved instead.
                                var customMaxHr = oxygenFlag
                                if (!customMaxHrEnabled) {
                                    customMaxHr = 0
                                }
                                val deviceName: String = ConnectManage.getInstance().currentDevice.mDeviceName
                                // N21 devices skip the custom maximum step: the interval result is
                                // emitted and the user record is left as it was.
                                if (deviceName.startsWith("N21")) {
                                    b.onNext(BleParam(type, result))
                                    return
                                }

                                val customMaxHrCallback = object : Callback {

                                    override fun complete(type: Int, result: Any?) {
                                        if (type == 0) {
                                            val currentUser = UserImpl.getCurrentUser()
                                            if (currentUser != null) {
                                                currentUser.customerMaxHeartRate = customMaxHr
                                                UserImpl.save(currentUser)
                                            }
                                        }
                                        // Emits the last step's result whether or not it
                                        // succeeded; the user is saved only on type 0 and only
                                        // when a current user exists.
                                        b.onNext(BleParam(type, result))
                                    }
                                }
                                if (BleCommander.checkConnected(customMaxHrCallback)) {
                                    BleLog.e("setCustomerMaxHr-->maxHr:$customMaxHr", BleDirs.LOG_DIR)
                                    // The command bytes overwrite the leading zeros; the last byte
                                    // is the value, so 200 becomes the signed byte -56, bit
                                    // pattern 0xC8.
                                    val payload = byteArrayOf(0, 0, 0, 0, 3, 0, 0, customMaxHr.toByte())
                                    val command = Commands.customerMaxHrCommand
                                    // System.arraycopy throws IndexOutOfBoundsException if the
                                    // command array is longer than the payload.
                                    System.arraycopy(command, 0, payload, 0, command.size)
                                    // The logged hex comes from a separate appendChecksum call on
                                    // the same payload.
                                    BleLog.e("设置自定义最大心率:" + ByteUtils.toHex(PacketCodec.appendChecksum(payload)), "")
                                    BleCommander.sendBytes(PacketCodec.appendChecksum(payload), customMaxHrCallback)
                                }
                            } else {
                                b.onNext(BleParam(type, result))
                            }
                        }
                    }
                    if (BleCommander.checkConnected(hrIntervalCallback)) {
                        BleLog.e("setHrinterval-->:$hrInterval", BleDirs.LOG_DIR)
                        // Data bytes follow the command header: the four ranges from HrInterval as
                        // constructed, then max, min and state, each cut to one byte by toByte.
                        val payload = byteArrayOf(
                                0, 0, 0, 0, 8, 0, 0, hrInterval.range1.toByte(),
                                hrInterval.range2.toByte(), hrInterval.range3.toByte(),
                                hrInterval.range4.toByte(), hrInterval.maxHr.toByte(),
                                hrInterval.minHr.toByte(), hrInterval.state.toByte()
                        )
                        val command = Commands.hrIntervalCommand
                        System.arraycopy(command, 0, payload, 0, command.size)
                        BleLog.e("设置心率区间:" + ByteUtils.toHex(PacketCodec.appendChecksum(payload)), "")
                        BleCommander.sendBytes(PacketCodec.appendChecksum(payload), hrIntervalCallback)
                    }
                } else {
                    // The switch command failed: its result is emitted and no later step runs.
                    b.onNext(BleParam(type, result))
                }
            }
        }
        // Each step sends only when checkConnected, given that step's callback, returns true.
        if (BleCommander.checkConnected(heartRateCallback)) {
            BleLog.e("setHandLight:hr$hrValue,press:$pressValue", BleDirs.LOG_DIR)
            // hrValue is 1 or 0 from the Ref; the pressure and oxygen values are taken from the
            // presenter as they are stored there.
            val payload = byteArrayOf(0, 0, 0, 0, 5, 0, 0, hrValue.toByte(), pressValue.toByte(), oxygenValue.toByte())
            val command = Commands.handLightCommand
            System.arraycopy(command, 0, payload, 0, command.size)
            BleLog.e("设置全天\u2f3c率、压力,血氧检测开关:" + ByteUtils.toHex(PacketCodec.appendChecksum(payload)), "")
            BleCommander.sendBytes(PacketCodec.appendChecksum(payload), heartRateCallback)
        }
    }
}
