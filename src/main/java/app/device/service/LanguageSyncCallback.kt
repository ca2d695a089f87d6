/*
 * Handles the device's reply to a request for its supported languages and then sets the device
 * language. The requested type arrives in a shared Ref.IntRef, which is replaced with 1 in place
 * when the device does not list it. After the device acknowledges the language, the nested
 * DeviceSettingCallback writes a settings record for the current device.
 */
package app.device.service

import app.ble.BleCommander
import app.ble.callback.Callback
import app.connect.ConnectManage
import app.log2.Logger
import app.sport.db.SessionRecord
import app.util.GsonUtil
import com.teldazo.bean.Language
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.SettingImpl
import com.xj.inxfit.db.StorageImpl
import kotlin.jvm.internal.Ref

/**
 * 设置语言类型回调
 */
class LanguageSyncCallback(private val langType: Ref.IntRef) : Callback {

    /**
     * Only resultCode 0 is handled. Any other code is logged and then ignored, and no language
     * command is sent.
     */
    override fun complete(resultCode: Int, result: Any?) {
        Logger.writeLog(Logger.appLogDir, "SyncConnectDataService","getSupportLanguage resultCode = " + resultCode + " data = " + result)
        if (resultCode == 0) {
            val language = (result as HandlerBleDataResult).data as Language
            // The device's language list is stored as JSON under "device_lang" plus the current
            // MAC, so each device keeps its own list.
            StorageImpl.put("device_lang" + ConnectManage.getInstance().currentDevice.mDeviceAddress,
                GsonUtil.toJson(language.languages),"")
            var isSupport = false
            for (type in language.languages) {
                // A null entry in the list is skipped rather than compared, so it never counts as
                // support for the requested type.
                if (type != null && type == langType.element) {
                    isSupport = true
                }
            }
            if (!isSupport) {
                Logger.writeLog(Logger.appLogDir, "SyncConnectDataService","getLangType : type = " + langType.element + " 设备不支持 默认1")
                // Writing through the Ref changes the caller's holder too, so the caller sees the
                // fallback value afterwards.
                langType.element = 1
            }
            // The outer code passed here is always 0, because this line only runs inside the
            // success branch.
            BleCommander.setLanguage(langType.element, DeviceSettingCallback(resultCode))
        }
    }

    /**
     * 设备设置回调
     */
    class DeviceSettingCallback(private val outerResultCode: Int) : Callback {

        /**
         * Runs after setLanguage replies, and does nothing unless that reply is 0 and the device
         * has a stored device record.
         */
        override fun complete(resultCode: Int, result: Any?) {
            Logger.writeLog(Logger.appLogDir, "SyncConnectDataService","complete:langCallback resultCode resultCode " + outerResultCode + " " +GsonUtil.toJson(result))
            if (resultCode == 0) {
                if (ConnectManage.getInstance().currentDevice.mDeviceAddress != null) {
                    val deviceInfo = DeviceImpl.findByMac(ConnectManage.getInstance().currentDevice.mDeviceAddress)
                    if (deviceInfo != null) {
                        // With no stored setting, a fresh SessionRecord is created, so this save
                        // either updates the existing record or inserts a new one.
                        var setting = SettingImpl.getByMac(ConnectManage.getInstance().currentDevice.mDeviceAddress)
                        if (setting == null) {
                            setting = SessionRecord()
                        }
                        // Copies userId, macAddress and name from the device record into name,
                        // path and url, and sets state to -1 before saving.
                        setting.name = deviceInfo.userId
                        setting.path = deviceInfo.macAddress
                        setting.url = deviceInfo.name
                        setting.state = -1
                        val saveOther = SettingImpl.save(setting)
                        Logger.writeLog(Logger.appLogDir, "SyncConnectDataService","complete:langCallback saveOther $saveOther")
                    }
                }
            }
        }
    }
}
