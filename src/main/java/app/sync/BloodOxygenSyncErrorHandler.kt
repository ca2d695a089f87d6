/*
 * Error consumer for the blood oxygen V2 sync that casts the value to Throwable, logs its message
 * and then calls SyncWatchDataImpl.onSyncFailed.
 */
package app.sync

import app.log2.Logger
import com.xj.inxfit.sync.impl.SyncWatchDataImpl

/** Handle blood oxygen V2 sync failure. */
object BloodOxygenSyncErrorHandler : io.reactivex.functions.Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(e: Any) {
        val t = e as Throwable
        Logger.writeLog(
            Logger.appLogDir, "SyncWatchDataImpl", "syncBloodOxygenV2ToLocal 失败：${t.message}"
        )
        SyncWatchDataImpl.onSyncFailed()
    }
}
