/*
 * Handles the result of a Strava token refresh. On success it logs and subscribes to
 * LoadUnsyncedSportTask, which loads and uploads unsynced sport records. On failure it clears
 * SyncStravaSportDataUtils.isSyncing and logs.
 */
package app.sync.data

import app.log2.Logger
import app.util.AlarmTimeUtils
import com.xj.inxfit.sync.utils.SyncStravaSportDataUtils
import com.xj.inxfit.utils.DataShareUtils
import io.reactivex.Observable

class StravaAuthCallback : DataShareUtils.StravaRefreshCallback {
    override fun onSuccess() {
        Logger.writeLog(Logger.appLogDir, "SyncStravaSportDataUtils", "STRAVA刷新token成功")
        // Subscribing starts the load; items go to ParamConsumer and errors go to ErrorConsumer.
        AlarmTimeUtils.applyIoSchedulers(
            Observable
                .create(LoadUnsyncedSportTask)
        )
            .subscribe(ParamConsumer, ErrorConsumer)
    }

    override fun onFailure() {
        SyncStravaSportDataUtils.isSyncing = false
        Logger.writeLog(Logger.appLogDir, "SyncStravaSportDataUtils", "刷新授权失败！")
    }
}
