/*
 * Callback for the clear-sleep command. Every call logs the result code and payload, and code 0
 * adds a success line; other codes are only logged.
 */
package app.sync

import app.ble.callback.Callback
import app.log2.Logger
import app.text.TextBuilders

object ClearSleepCallback : Callback {
    override fun complete(i: Int, o: Any?) {
        Logger.writeLog(Logger.appLogDir, "SyncWatchDataImpl", TextBuilders.appendObject(o, TextBuilders.newBuilderIntSuffix("清除手表睡眠数据 resultCode ", i, " data ")))
        if (i == 0) {
            Logger.writeLog(Logger.appLogDir, "SyncWatchDataImpl", "syncSleepToLocal，清除手表睡眠数据成功")
        }
    }
}
