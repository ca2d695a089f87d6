/*
 * On success, saves the watch's supported language list as JSON under a key suffixed with the
 * current device address. Whatever the result code, it then calls
 * SyncWatchDataImpl.setSyncSetting(false), so that call also runs after failed replies.
 */
package app.device.service

import app.ble.callback.Callback
import app.connect.ConnectManage
import app.log2.Logger
import app.util.GsonUtil
import com.teldazo.bean.Language
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.sync.impl.SyncWatchDataImpl

internal object LanguageCallback : Callback {
    override fun complete(resultCode: Int, data: Any?) {
        Logger.writeLog(Logger.appLogDir, "SyncBindDataToDeviceService", "getSupportLanguage resultCode = $resultCode data = $data")
        if (resultCode == 0) {
            val listCode = (data as HandlerBleDataResult).data as Language
            StorageImpl.put(
                "device_lang" + ConnectManage.getInstance().currentDevice.mDeviceAddress,
                GsonUtil.toJson(listCode.languages),
                ""
            )
        }
        SyncWatchDataImpl.setSyncSetting(false)
    }
}
