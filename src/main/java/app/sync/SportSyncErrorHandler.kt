/*
 * Error consumer for the sport sync that logs the Throwable's message, removes
 * SyncWatchDataImpl.timeoutRunnable from its handler and then calls onSyncFailed.
 */
package app.sync

import app.log2.Logger
import com.xj.inxfit.sync.impl.SyncWatchDataImpl

/** Handle sport sync failure. */
object SportSyncErrorHandler : io.reactivex.functions.Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(e: Any) {
        val t = e as Throwable
        Logger.writeLog(
            Logger.appLogDir, "SyncWatchDataImpl", "syncSportDataToLocal 失败：${t.message}"
        )
        // Removing the pending runnable first stops it from running after this failure is handled.
        SyncWatchDataImpl.handler
            .removeCallbacks(SyncWatchDataImpl.timeoutRunnable)
        SyncWatchDataImpl.onSyncFailed()
    }
}
