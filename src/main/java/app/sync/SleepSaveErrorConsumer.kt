/*
 * Handles errors from the sleep save step. It casts the value to Throwable and only logs its
 * localized message, leaving the sync running.
 */
package app.sync

import app.log2.Logger
import app.text.TextBuilders
import io.reactivex.functions.Consumer

object SleepSaveErrorConsumer : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(throwable: Any) {
        val it: Throwable = throwable as Throwable
        Logger.writeLog(Logger.appLogDir, "SyncWatchDataImpl", TextBuilders.appendLocalizedMessage(it, TextBuilders.newBuilderFrom("保存今日睡眠到服务器失败 ")))
    }
}
