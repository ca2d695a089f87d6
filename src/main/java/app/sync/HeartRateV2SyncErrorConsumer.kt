/*
 * Logs a failed heart rate V2 sync, then calls SyncWatchDataImpl.onSyncFailed.
 */
package app.sync

import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import app.log2.Logger
import io.reactivex.functions.Consumer

object HeartRateV2SyncErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.d("SyncWatchDataImpl", "syncHeartRateV2ToLocal 失败：" + t)
        SyncWatchDataImpl.onSyncFailed()
    }
}
