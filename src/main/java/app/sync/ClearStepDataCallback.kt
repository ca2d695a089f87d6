/*
 * Receives the completion of a step-data clear request and writes the result code and payload to
 * the app log under the sync tag.
 */
package app.sync

import app.ble.callback.Callback
import app.log2.Logger

/** Logs the result of clearing the watch's step data. */
internal object ClearStepDataCallback : Callback {
    override fun complete(resultCode: Int, data: Any?) {
        Logger.writeLog(
            Logger.appLogDir, "SyncWatchDataImpl",
            "清除手表步数数据 resultCode $resultCode data $data"
        )
        // Only result code zero adds the success line; other codes leave just the raw result
        // above.
        if (resultCode == 0) {
            Logger.writeLog(
                Logger.appLogDir, "SyncWatchDataImpl",
                "syncStepDataToLocal，清除手表步数数据成功"
            )
        }
    }
}
