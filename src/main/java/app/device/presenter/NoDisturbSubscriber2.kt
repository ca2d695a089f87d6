/*
 * Writes the do-not-disturb settings to the watch and then the screen-light settings. The
 * screen-light packet is built and sent only inside the do-not-disturb callback after resultCode
 * 0. Success emits one BleParam with the screen-light result. A failure at either step emits an
 * error with the err_85 text, and a missing connection emits an error with the tips_1 text. A null
 * dontDisturb sends nothing and emits nothing.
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
import app.log2.Logger
import com.teldazo.bean.DontDisturb
import com.teldazo.bean.ScreenLight
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class NoDisturbSubscriber2 (private val presenter: QuietPresenter, private val dontDisturb: DontDisturb?, private val screenLight: ScreenLight): ObservableOnSubscribe<BleParam?> {

    override fun subscribe(it: ObservableEmitter<BleParam?>) {
        // Connection is checked only once, when the subscription starts.
        if (ConnectManage.getInstance().isConnected) {
            val disturb = dontDisturb
            // When dontDisturb is null, the emitter never gets a value or an error.
            if (disturb != null) {
                val data = disturb
                val state = data.state
                val hour = data.startHour
                val minute = data.startMinute
                val hourEnd = data.endHour
                val minuteEnd = data.endMinute

                val disturbCallback = object : Callback {
                    override fun complete(resultCode: Int, result: Any?) {
                        Logger.writeLog(Logger.appLogDir, "deviceSetting", "getNoDisturb: $resultCode + ${result}")
                        if (resultCode == 0) {
                            // screenLight is used only after the do-not-disturb write succeeds.
                            val screen_light = screenLight
                            val screenCallback = object : Callback {
                                override fun complete(resultCode: Int, result: Any?) {
                                    Logger.writeLog(Logger.appLogDir, "deviceSetting", "getNoDisturb: $resultCode + ${result}")
                                    if (resultCode == 0) {
                                        it.onNext(BleParam(resultCode, result))
                                    } else {
                                        // With a null context, the Throwable carries a null
                                        // message.
                                        it.onError(Throwable(presenter.context?.getString(R.string.err_85)))
                                    }
                                }
                            }
                            // checkReady gets the same callback. When it returns false, nothing is
                            // sent from here.
                            if (BleCommander.checkReady(screenCallback)) {
                                BleLog.log("setScreentLight-->:" + screen_light, BleDirs.logDir)
                                // The array is 15 bytes: seven header bytes, then light, duration,
                                // setState, state, start hour and minute, end hour and minute at
                                // indices 7 to 14. toByte keeps only the low 8 bits, so 300
                                // becomes 44.
                                val lightBytes = byteArrayOf(0, 0, 0, 0, 9, 0, 0, screen_light.light.toByte(), screen_light.duration.toByte(),
                                        screen_light.setState.toByte(), screen_light.state.toByte(), screen_light.startHour.toByte(),
                                        screen_light.startMinute.toByte(), screen_light.endHour.toByte(), screen_light.endMinute.toByte())
                                // the command header overwrites the leading bytes
                                val lightCommand = Commands.SET_SCREEN_LIGHT
                                // Only lightCommand.size bytes are replaced. Any header byte past
                                // that keeps the value written above.
                                System.arraycopy(lightCommand, 0, lightBytes, 0, lightCommand.size)
                                // The bytes are packed once for the log and again for sending.
                                BleLog.log("屏幕设置:" + ByteUtils.toHex(PacketCodec.pack(lightBytes)), "")
                                BleCommander.send(PacketCodec.pack(lightBytes), screenCallback)
                            }
                        } else {
                            it.onError(Throwable(presenter.context?.getString(R.string.err_85)))
                        }
                    }
                }
                if (BleCommander.checkReady(disturbCallback)) {
                    BleLog.log("setNoDisturb-->:" + BleCommander.joinArgs(state, hour, minute, hourEnd, minuteEnd), BleDirs.logDir)
                    // The array is 12 bytes, with state, start hour, start minute, end hour and
                    // end minute at indices 7 to 11. For example, a 22:30 start puts 0x16 at index
                    // 8 and 0x1E at index 9.
                    val bytes = byteArrayOf(0, 0, 0, 0, 7, 0, 0, state.toByte(), hour.toByte(), minute.toByte(),
                            hourEnd.toByte(), minuteEnd.toByte())
                    // the command header overwrites the leading bytes
                    val command = Commands.SET_NO_DISTURB
                    // Only command.size leading bytes are replaced.
                    System.arraycopy(command, 0, bytes, 0, command.size)
                    BleLog.log("设置勿扰:" + ByteUtils.toHex(PacketCodec.pack(bytes)), "")
                    BleCommander.send(PacketCodec.pack(bytes), disturbCallback)
                }
            }
        } else {
            it.onError(Throwable(presenter.context?.getString(R.string.tips_1)))
        }
    }

}
