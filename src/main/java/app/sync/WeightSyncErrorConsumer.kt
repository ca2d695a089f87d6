/*
 * Logs the error from a failed weight upload to the server.
 */
package app.sync

import app.log2.Logger
import io.reactivex.functions.Consumer

object WeightSyncErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.d("SyncLocalDataImpl", "syncWeightToServe 失败：" + t)
    }
}
