/*
 * On success, saves the watch's length unit as the unit_type preference and flushes it; whatever
 * the result, it then requests supported languages and hands the reply to LanguageCallback.
 */
package app.device.service

import app.ble.BleCommander
import app.ble.callback.Callback
import app.log2.Logger
import com.teldazo.bean.Unit
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.BaseApplication

internal object UnitCallback : Callback {

    override fun complete(resultCode: Int, data: Any?) {
        Logger.writeLog(Logger.appLogDir, "SyncBindDataToDeviceService", "getUnit resultCode +$resultCode data = $data")
        if (resultCode == 0) {
            val unit = (data as HandlerBleDataResult).data as Unit
            BaseApplication.instance!!.preferences.putInt("unit_type", unit.lengthUnit).flush()

        }
        BleCommander.getSupportLanguage(LanguageCallback)
    }
}
