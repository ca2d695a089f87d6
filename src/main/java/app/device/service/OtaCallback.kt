/*
 * Turns OTA update replies into OtaEvent posts on the default EventBus: result code -1 is
 * progress, 0 is success, and any other code is failure. Any exception inside, such as data that
 * is not a HandlerBleDataResult or a progress value that is not an Int, is caught and posted as
 * the same failure event, OtaEvent(1, 0).
 */
package app.device.service

import app.ble.callback.Callback
import app.log2.Logger
import app.text.TextBuilders
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.device.bean.OtaEvent
import org.greenrobot.eventbus.EventBus

class OtaCallback : Callback {
    override fun complete(resultCode: Int, data: Any?) {
        try {
            val result = data as HandlerBleDataResult

            if (resultCode == -1) {
                val updateKbyte = result.data as Int
                Logger.writeLog(Logger.appLogDir, "OtaUpdateService", "升级中：$updateKbyte")
                EventBus.getDefault().post(OtaEvent(3, updateKbyte))
            } else if (resultCode == 0) {
                Logger.writeLog(Logger.appLogDir, "OtaUpdateService", "升级成功")
                // Success always reports 100, whatever the reply data holds.
                EventBus.getDefault().post(OtaEvent(2, 100))
            } else {
                Logger.writeLog(Logger.appLogDir, "OtaUpdateService", "升级失败：${result.data}")
                EventBus.getDefault().post(OtaEvent(1, 0))
            }
        } catch (e: Exception) {
            EventBus.getDefault().post(OtaEvent(1, 0))
            Logger.writeLog(Logger.appLogDir, "OtaUpdateService", TextBuilders.appendExceptionText(e, TextBuilders.newBuilderFrom("otaUpdate 失败")))
        }
    }
}
