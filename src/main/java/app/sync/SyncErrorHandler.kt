/*
 * Handles a failed download. It clears ServeDataSyncer.isSyncing, runs the visitor data migration
 * and logs the error. It then posts a refresh runnable on the main handler: delayed when the app
 * is in the foreground, and immediately otherwise.
 */
package app.sync

import app.log2.Logger
import unnamed.ServeDataRefreshRunnable
import app.util.AlarmTimeUtils
import com.xj.inxfit.BaseApplication
import io.reactivex.functions.Consumer

/** 同步出错回调 */
class SyncErrorHandler(
    private val startTime: Long
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        ServeDataSyncer.isSyncing = false
        VisitorDataSync.instance.migrateVisitorData()
        Logger.e("SyncServeDataImpl", "syncServeData 从服务器获取手表数据出错：${t.message}")
        // 刷新状态至少保持 1 秒
        val endTime = System.currentTimeMillis() - startTime
        if (AlarmTimeUtils.isAppForeground(BaseApplication.instance)) {
            // The delay is 1000 ms minus the elapsed time, floored at zero: 300 ms elapsed gives
            // 700 ms, and 1500 ms gives 0.
            ServeDataSyncer.mainHandler.postDelayed(
                ServeDataRefreshRunnable.refreshInstance,
                1000L - if (endTime >= 1000L) 1000L else endTime
            )
        } else {
            ServeDataSyncer.mainHandler.post(ServeDataRefreshRunnable.defaultInstance)
        }
    }
}
