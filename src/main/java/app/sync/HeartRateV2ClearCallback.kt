/*
 * Logs the result code and data from clearing the watch's heart rate V2 data, with an extra log
 * line on code 0.
 */
package app.sync

import app.log2.Logger
import app.ble.callback.Callback

object HeartRateV2ClearCallback : Callback {

    override fun complete(i: Int, data: Any?) {
        Logger.d("SyncWatchDataImpl", "清除手表今日心率V2 resultCode " + i + " data " + data)
        if (i == 0) Logger.d("SyncWatchDataImpl", "syncHeartRateV2ToLocal，清除手表心率数据成功")
    }
}
