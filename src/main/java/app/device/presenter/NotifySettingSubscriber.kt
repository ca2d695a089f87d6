/*
 * Turns off every app notification switch on the watch except the call switch, which keeps the
 * value stored for the latest device. The same state is saved to the local notification record
 * once the watch accepts it. subscribe builds the MsgState and hands it, together with the
 * emitter, to NotifySettingCallback, which writes the database only on code 0. Each reply emits
 * one BleParam, with code 0 for success and 1 for any other code.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.callback.Callback
import app.sport.db.SettingNotification
import app.util.ConnectManager
import app.log2.Logger
import com.teldazo.bean.MsgState
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.NotificationImpl
import com.xj.inxfit.device.bean.BleParam

object NotifySettingSubscriber : io.reactivex.ObservableOnSubscribe<BleParam> {
    override fun subscribe(it: io.reactivex.ObservableEmitter<BleParam>) {
        // The new MsgState keeps its class defaults; call is overwritten only when the latest
        // device has a MAC address and a stored notification record.
        val state = MsgState()
        // only the call switch is taken over from the stored settings
        DeviceImpl.getLatest()?.let {
            if (!it.macAddress.isNullOrEmpty()) {
                NotificationImpl.getByMac(it.macAddress)?.let {
                    state.call = it.call
                }
            }
        }
        // Every other switch is forced to false whatever was stored, so the state sent to the
        // watch always has them off.
        state.whatsapp = false
        state.messenger = false
        state.facebook = false
        state.twitter = false
        state.instargram = false
        state.linkedin = false
        state.line = false
        state.viber = false
        state.skype = false
        state.kakaotalk = false
        state.tumblr = false
        state.snapchat = false
        state.tiktok = false
        state.youtube = false
        state.pinterest = false
        state.gmail = false
        state.wechat = false
        state.qq = false
        state.dingding = false
        state.wechat2 = false
        state.email = false
        state.calenddar = false
        state.msg = false
        state.other = false
        Logger.writeLog(Logger.appLogDir, "deviceSetting", "savaNotify: ${ConnectManager.toLogString(state)}")
        // The callback gets the exact state that was sent, so the database ends up matching what
        // the watch accepted.
        BleCommander.setMsgState(state, NotifySettingCallback(state, it))
    }

    /**
     * Holds the sent state and the emitter for one request, since the singleton subscriber keeps
     * no per-request fields.
     */
    class NotifySettingCallback(private val msgState: MsgState, private val emitter: io.reactivex.ObservableEmitter<BleParam>) : Callback {
        override fun complete(code: Int, obj: Any?) {
            Logger.writeLog(Logger.appLogDir, "deviceSetting", "savaNotify: $code $obj")
            if (code == 0) {
                DeviceImpl.getLatest()?.let {
                    if (!it.macAddress.isNullOrEmpty()) {
                        var notification = NotificationImpl.getByMac(it.macAddress)
                        // With no stored record, a new one is created from the latest device's
                        // name, MAC address and user ID; an existing record keeps those fields and
                        // only its switches are replaced.
                        if (notification == null) {
                            notification = SettingNotification()
                            notification.deviceName = it.name
                            notification.macAddress = it.macAddress
                            notification.userId = it.userId
                        }
                        // The field names differ between the two types: calenddar maps to
                        // calendar, wechat2 to eWechat, msg to sms, instargram to instagram and
                        // pinterest to pinterset.
                        notification.calendar = msgState.calenddar
                        notification.call = msgState.call
                        notification.dingding = msgState.dingding
                        notification.eWechat = msgState.wechat2
                        notification.email = msgState.email
                        notification.facebook = msgState.facebook
                        notification.gmail = msgState.gmail
                        notification.instagram = msgState.instargram
                        notification.kakaotalk = msgState.kakaotalk
                        notification.line = msgState.line
                        notification.linkedin = msgState.linkedin
                        notification.messenger = msgState.messenger
                        notification.pinterset = msgState.pinterest
                        notification.qq = msgState.qq
                        notification.skype = msgState.skype
                        notification.sms = msgState.msg
                        notification.snapchat = msgState.snapchat
                        notification.tiktok = msgState.tiktok
                        notification.tumblr = msgState.tumblr
                        notification.twitter = msgState.twitter
                        notification.viber = msgState.viber
                        notification.wechat = msgState.wechat
                        notification.whatsapp = msgState.whatsapp
                        notification.youtube = msgState.youtube
                        notification.other = msgState.other
                        Logger.writeLog(Logger.appLogDir, "deviceSetting", "保存消息设置: ${NotificationImpl.save(notification)}")
                    }
                }
                // A missing device or MAC address skips the save but still emits code 0, with the
                // raw reply kept as the data.
                emitter.onNext(BleParam(0, obj))
            } else emitter.onNext(BleParam(1, obj))
        }
    }
}
