package app.sync

import app.log2.Logger
import com.xj.inxfit.sync.impl.SyncWatchDataImpl

/** Logs a failed step sync and marks the sync as failed. */
internal object SyncStepErrorConsumer : io.reactivex.functions.Consumer<Any> {
    /**
     * A non-Throwable argument throws ClassCastException before logging or marking the sync
     * failed.
     */
    override fun accept(it: Any) {
        Logger.writeLog(
            Logger.appLogDir, "SyncWatchDataImpl",
            "syncStepDataToLocal 失败：${(it as Throwable).localizedMessage}"
        )
        SyncWatchDataImpl.onSyncFailed()
    }
}
