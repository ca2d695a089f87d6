/*
 * Receives the completion of a heart-rate clear request and writes the result code and payload to
 * the app log under the sync tag.
 */
package app.sync

import app.ble.callback.Callback
import app.log2.Logger

/** Logs the result of clearing the watch's heart-rate data. */
internal object ClearHeartRateCallback : Callback {
    override fun complete(resultCode: Int, data: Any?) {
        Logger.writeLog(
            Logger.appLogDir, "SyncWatchDataImpl",
            "清除手表今日心率 resultCode $resultCode data $data"
        )
        // Zero is the success code; any other code is logged only once, above.
        if (resultCode == 0) {
            Logger.writeLog(
                Logger.appLogDir, "SyncWatchDataImpl",
                "syncHeartRateToLocal，清除手表心率数据成功"
            )
        }
    }
}
