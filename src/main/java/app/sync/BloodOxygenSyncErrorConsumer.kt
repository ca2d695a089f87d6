/*
 * Handles errors from the blood oxygen fetch. It logs the Throwable with its localized message and
 * marks the whole watch sync as failed, unlike the save error consumer, which only logs.
 */
package app.sync

import app.log2.Logger
import app.text.TextBuilders
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import io.reactivex.functions.Consumer

object BloodOxygenSyncErrorConsumer : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(throwable: Any) {
        val it: Throwable = throwable as Throwable
        Logger.writeLog(Logger.appLogDir, "SyncWatchDataImpl", TextBuilders.appendLocalizedMessage(it, TextBuilders.appendWithCheck("syncBloodOxygenToLocal 失败：", it, "it")))
        SyncWatchDataImpl.instance.onSyncFailed()
    }
}
