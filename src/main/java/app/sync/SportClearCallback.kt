/*
 * Completion callback for clearing sport data on the watch that logs every result and adds a
 * success line only for result code 0.
 */
package app.sync

import app.ble.callback.Callback
import app.log2.Logger

/** Clear callback for watch sport data. */
object SportClearCallback : Callback {
    override fun complete(i: Int, o: Any?) {
        Logger.writeLog(
            Logger.appLogDir, "SyncWatchDataImpl", "清除手表运动数据 resultCode ${i} data ${o}"
        )
        if (i == 0) {
            Logger.writeLog(
                Logger.appLogDir, "SyncWatchDataImpl", "syncSportDataToLocal，清除手表运动数据成功"
            )
        }
    }
}
