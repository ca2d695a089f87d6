/*
 * Callback for the clear-blood-oxygen command. Every call logs the result code and payload, and
 * code 0 adds a success line; other codes are not reported further.
 */
package app.sync

import app.ble.callback.Callback
import app.log2.Logger
import app.text.TextBuilders

object ClearBloodOxygenCallback : Callback {
    override fun complete(i: Int, o: Any?) {
        Logger.writeLog(Logger.appLogDir, "SyncWatchDataImpl", TextBuilders.appendObject(o, TextBuilders.newBuilderIntSuffix("清除手表血氧数据 resultCode ", i, " data ")))
        if (i == 0) {
            Logger.writeLog(Logger.appLogDir, "SyncWatchDataImpl", "syncBloodOxygenToLocal，清除手表血氧数据成功")
        }
    }
}
