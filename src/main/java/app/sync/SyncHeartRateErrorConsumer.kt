package app.sync

import app.log2.Logger
import com.xj.inxfit.sync.impl.SyncWatchDataImpl

/** Logs a failed heart-rate sync and marks the sync as failed. */
internal object SyncHeartRateErrorConsumer : io.reactivex.functions.Consumer<Any> {
    /**
     * A non-Throwable argument throws ClassCastException, so onSyncFailed would not run.
     */
    override fun accept(it: Any) {
        Logger.writeLog(
            Logger.appLogDir, "SyncWatchDataImpl",
            "syncHeartRateToLocal 失败：${(it as Throwable).localizedMessage}"
        )
        SyncWatchDataImpl.onSyncFailed()
    }
}
