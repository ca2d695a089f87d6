/*
 * Builds a MsgState from the option list by fixed positions and writes it to the watch with
 * BleCommander.setMsgState. On success it copies that state into the stored SettingNotification of
 * the latest device and sets a per-address storage flag. The call switch is not taken from the
 * options but kept from the stored record, and other and totalSwitch are forced on. The result
 * goes out as BleParam values through onNext only.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.callback.Callback
import app.connect.ConnectManage
import app.log2.Logger
import app.sport.db.SettingNotification
import app.util.ConnectManager as Describer
import com.teldazo.bean.MsgState
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.NotificationImpl
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.bean.BleParam
import com.xj.inxfit.device.mvp.model.MessageOptionModel
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class MessageSwitchSubscriber (private val options: ArrayList<MessageOptionModel>): ObservableOnSubscribe<BleParam?> {

    override fun subscribe(it: ObservableEmitter<BleParam?>) {
        // The state starts from MsgState's defaults; call keeps its default when no stored record
        // is found.
        var state = MsgState()
        val latest = DeviceImpl.getLatest()
        // The call switch comes from the latest device's stored record, so the option list cannot
        // change it here.
        if (latest != null && !latest.macAddress.isNullOrEmpty()) {
            val notification = NotificationImpl.getByMac(latest.macAddress)
            if (notification != null) {
                state.call = notification.call
            }
        }
        // Options are read by fixed index. Indices 5, 9, 14, 19 and 24 are skipped, and index 27
        // is the highest read, so the list needs at least 28 entries or an
        // IndexOutOfBoundsException is thrown.
        state.whatsapp = options[0].isOpen
        state.messenger = options[1].isOpen
        state.facebook = options[2].isOpen
        state.twitter = options[3].isOpen
        state.instargram = options[4].isOpen
        state.linkedin = options[6].isOpen
        state.line = options[7].isOpen
        state.viber = options[8].isOpen
        state.skype = options[10].isOpen
        state.kakaotalk = options[11].isOpen
        state.tumblr = options[12].isOpen
        state.snapchat = options[13].isOpen
        state.tiktok = options[15].isOpen
        state.youtube = options[16].isOpen
        state.pinterest = options[17].isOpen
        state.gmail = options[18].isOpen
        state.wechat = options[20].isOpen
        state.qq = options[21].isOpen
        state.dingding = options[22].isOpen
        state.wechat2 = options[23].isOpen
        state.email = options[25].isOpen
        state.calenddar = options[26].isOpen
        state.msg = options[27].isOpen
        // Both are set on regardless of the options.
        state.other = true
        state.totalSwitch = true


        //保存设置

        Logger.writeLog(Logger.appLogDir, "deviceSetting", "savaNotify: ${Describer.describe(state)}")
        // The callback runs once the watch answers, and all emissions happen from there.
        BleCommander.setMsgState(state, object : Callback {
            override fun complete(resultCode: Int, result: Any?) {
                Logger.writeLog(Logger.appLogDir, "deviceSetting", "saveNotify: $resultCode $result")
                if (resultCode == 0) {
                    // The latest device is read again at completion time rather than reused from
                    // above.
                    var latest = DeviceImpl.getLatest()
                    if (latest != null && !latest.macAddress.isNullOrEmpty()) {
                        var notification = NotificationImpl.getByMac(latest.macAddress)
                        val device = DeviceImpl.queryByMac(latest.macAddress)
                        // A new record takes its name, address and user from DeviceImpl only when
                        // that row exists. A null device address is stored as "".
                        if (notification == null) {
                            notification = SettingNotification()
                            if (device != null) {
                                notification.deviceName = device.name
                                notification.macAddress = device.macAddress ?: ""
                                notification.userId = device.userId
                            }
                        }
                        // Every switch is copied from the sent state, including call. totalSwitch
                        // has no field here and is not stored.
                        notification.calendar = state.calenddar
                        notification.call = state.call
                        notification.dingding = state.dingding
                        notification.eWechat = state.wechat2
                        notification.email = state.email
                        notification.facebook = state.facebook
                        notification.gmail = state.gmail
                        notification.instagram = state.instargram
                        notification.kakaotalk = state.kakaotalk
                        notification.line = state.line
                        notification.linkedin = state.linkedin
                        notification.messenger = state.messenger
                        notification.pinterset = state.pinterest
                        notification.qq = state.qq
                        notification.skype = state.skype
                        notification.sms = state.msg
                        notification.snapchat = state.snapchat
                        notification.tiktok = state.tiktok
                        notification.tumblr = state.tumblr
                        notification.twitter = state.twitter
                        notification.viber = state.viber
                        notification.wechat = state.wechat
                        notification.whatsapp = state.whatsapp
                        notification.youtube = state.youtube
                        notification.other = state.other
                        val save = NotificationImpl.save(notification)
                        Logger.writeLog(Logger.appLogDir, "deviceSetting", "保存消息设置: $save")
                        // The flag key uses ConnectManage's current address, not
                        // latest.macAddress.
                        StorageImpl.put("device_msg_switch" + ConnectManage.getInstance().mDeviceAddress, "1", "")
                    } else {
                        // With no latest device address, nothing is stored locally.
                        it.onNext(BleParam(resultCode, result))
                    }
                    // Success passes on the watch's code 0 and its raw result.
                    it.onNext(BleParam(resultCode, result))
                } else {
                    // Any failure code is turned into 1, so MessageSetCallback treats it as
                    // nonzero.
                    it.onNext(BleParam(1, result))
                }
            }
        })
    }
}
