/*
 * Handles two setting replies from the watch in one class, chosen by the constructor type. The
 * function list branch merges the reply into the per-device SessionRecord, saves it, pushes the
 * music flag to ConnectManage, clears weather data, restarts weather sync and posts a SettingEvent
 * on every path. The message branch copies each app switch into a new SettingNotification, saves
 * it, writes a per-device flag in storage and turns the total switch back on when the watch
 * reports it off. The companion holds the two shared instances that CallbackHolder starts with.
 */
package app.device.service

import app.ble.BleCommander
import app.ble.callback.Callback
import app.connect.ConnectManage
import app.log2.Logger
import app.sport.db.SessionRecord
import app.sport.db.SettingNotification
import app.util.GsonUtil
import com.teldazo.bean.Fun
import com.teldazo.bean.MsgState
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.NotificationImpl
import com.xj.inxfit.db.SettingImpl
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.bean.SettingEvent
import app.util.AlarmTimeUtils.hasMusicControlPermission as isMusicControlSupported
import org.greenrobot.eventbus.EventBus

// type 0 handles the function list reply, type 1 the message settings reply
class SettingCallback(private val type: Int) : Callback {

    /**
     * Any type other than 0 or 1 throws NullPointerException; the companion instances use 1 and 0.
     */
    override fun complete(resultCode: Int, data: Any?) {
        when (type) {
            0 -> {
                Logger.writeLog(Logger.appLogDir, "SyncConnectDataService", "funCallback : $resultCode data ${GsonUtil.toJson(data)}")
                if (resultCode == 0) {
                    // The casts are unchecked, so data that is not a HandlerBleDataResult holding
                    // a Fun throws ClassCastException out of complete.
                    val fun1 = (data as HandlerBleDataResult).data as Fun
                    // Without a current address nothing is saved, yet a SettingEvent is still
                    // posted, just as on the failure path.
                    if (ConnectManage.getInstance().currentDevice.mDeviceAddress != null) {
                        var setting =
                            SettingImpl.getByMac(ConnectManage.getInstance().currentDevice.mDeviceAddress)
                        // With no stored record for this MAC, a fresh SessionRecord takes userId,
                        // macAddress and name from the device row as name, path and url; if that
                        // row is missing, those fields keep their defaults.
                        if (setting == null) {
                            setting = SessionRecord()
                            val device =
                                DeviceImpl.findByMac(ConnectManage.getInstance().currentDevice.mDeviceAddress)
                            if (device != null) {
                                setting.name = device.userId
                                setting.path = device.macAddress
                                setting.url = device.name
                            }
                        }
                        // deleted carries the music flag. It is true only when musicControl is 1
                        // and isMusicControlSupported() is true. When it is false, special setting 4 is sent with
                        // value 0.
                        if (fun1.musicControl == 1) {
                            Logger.writeLog(
                                Logger.appLogDir,
                                "SyncConnectDataService",
                                "判断音乐通知权限 ${isMusicControlSupported()}"
                            )
                            // The flag is set to false right away, without waiting for the
                            // command's reply, which only reaches MusicControlCallback's log.
                            if (!isMusicControlSupported()) {
                                BleCommander.setSpecialSetting(
                                    4,
                                    0,
                                    MusicControlCallback
                                )
                                setting.deleted = false
                            } else {
                                setting.deleted = true
                            }
                        } else {
                            setting.deleted = false
                        }
                        // A value of 1 means on: weather 1 makes synced true, findphone 1 makes
                        // pinned true, and any other value gives false.
                        setting.synced = fun1.weather == 1
                        setting.pinned = fun1.findphone == 1
                        // The save result is only logged; the ConnectManage update and the weather
                        // restart run even if the save failed.
                        val saveOther = SettingImpl.save(setting)
                        Logger.writeLog(
                            Logger.appLogDir,
                            "SyncConnectDataService",
                            "complete:funCallback saveOther===== $saveOther"
                        )
                        // ConnectManage's music state copies the computed flag, e.g. musicControl
                        // 1 with no permission gives false.
                        ConnectManage.getInstance().setMusicOpen(setting.deleted)

                        // Weather data is cleared and sync restarted on every successful function
                        // reply that has an address, whatever the weather flag is.
                        ConnectManage.getInstance().clearWeatherData()
                        WeatherSyncService.start(BaseApplication.instance)
                        EventBus.getDefault().post(SettingEvent())
                    } else {
                        EventBus.getDefault().post(SettingEvent())
                    }
                } else {
                    EventBus.getDefault().post(SettingEvent())
                }
            }
            1 -> {
                Logger.writeLog(
                    Logger.appLogDir,
                    "SyncConnectDataService",
                    "complete: notifyCallback resultCode  $resultCode"
                )
                // A failed message reply is only logged; unlike type 0, no SettingEvent is posted.
                if (resultCode == 0) {
                    val result = data as HandlerBleDataResult
                    Logger.writeLog(Logger.appLogDir, "SyncConnectDataService", "data: ${GsonUtil.toJson(result.data)}")
                    val state = result.data as MsgState

                    // A new record is built each time instead of loading the stored one; some
                    // names differ between source and target, e.g. wechat2 to eWechat, msg to sms,
                    // calenddar to calendar.
                    val rxMsgState = SettingNotification()
                    rxMsgState.calendar =  state.calenddar
                    rxMsgState.call =  state.call
                    // Device identity fields are set only when a device row exists for the current
                    // address.
                    val device = DeviceImpl.queryByMac(ConnectManage.getInstance().currentDevice.mDeviceAddress)
                    if (device != null) {
                        rxMsgState.userId = device.userId
                        rxMsgState.macAddress = device.macAddress
                        rxMsgState.deviceName = device.name
                    }
                    rxMsgState.dingding =  state.dingding
                    rxMsgState.eWechat =  state.wechat2
                    rxMsgState.email =  state.email
                    rxMsgState.facebook =  state.facebook
                    rxMsgState.gmail =  state.gmail
                    rxMsgState.instagram =  state.instargram
                    rxMsgState.kakaotalk =  state.kakaotalk
                    rxMsgState.line =  state.line
                    rxMsgState.linkedin =  state.linkedin
                    rxMsgState.messenger =  state.messenger
                    rxMsgState.pinterset =  state.pinterest
                    rxMsgState.qq =  state.qq
                    rxMsgState.skype =  state.skype
                    rxMsgState.sms =  state.msg
                    rxMsgState.snapchat =  state.snapchat
                    rxMsgState.tiktok =  state.tiktok
                    rxMsgState.tumblr =  state.tumblr
                    rxMsgState.twitter =  state.twitter
                    rxMsgState.viber =  state.viber
                    rxMsgState.wechat =  state.wechat
                    rxMsgState.whatsapp =  state.whatsapp
                    rxMsgState.youtube =  state.youtube
                    rxMsgState.other =  state.other
                    val save = NotificationImpl.save(rxMsgState)
                    Logger.writeLog(Logger.appLogDir, "SyncConnectDataService", "保存消息设置: $save")
                    // The value written is always "1", whether or not the save above succeeded,
                    // under a key suffixed with the current address.
                    StorageImpl.put(
                        "device_msg_switch" + ConnectManage.getInstance().currentDevice.mDeviceAddress,
                        "1",
                        ""
                    )
                    // The same MsgState is sent back with only totalSwitch changed, so every
                    // per-app switch goes back as received; TotalSwitchCallback only logs the
                    // reply.
                    if (!state.totalSwitch) {
                        state.totalSwitch = true
                        BleCommander.setMsgState(state, TotalSwitchCallback)
                    }
                }
            }
            else -> throw java.lang.NullPointerException()
        }
    }

    /**
     * MSG_CALLBACK uses type 1 and FUN_CALLBACK type 0.
     */
    companion object {
        @JvmField
        val MSG_CALLBACK: Callback = SettingCallback(1)
        @JvmField
        val FUN_CALLBACK: Callback = SettingCallback(0)
    }
}
