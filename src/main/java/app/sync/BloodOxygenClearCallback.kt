/*
 * Completion callback that logs the watch's blood oxygen V2 clear result and writes an extra
 * success line only for result code 0.
 */
package app.sync

import app.ble.callback.Callback
import app.log2.Logger

/** Clear watch V2 blood oxygen data. */
object BloodOxygenClearCallback : Callback {
    override fun complete(i: Int, o: Any?) {
        Logger.writeLog(
            Logger.appLogDir, "SyncWatchDataImpl", "清除手表血氧V2数据 resultCode ${i} data ${o}"
        )
        if (i == 0) {
            Logger.writeLog(
                Logger.appLogDir, "SyncWatchDataImpl", "syncBloodOxygenV2V2ToLocal，清除手表血氧V2数据成功"
            )
        }
    }
}
