/*
 * Logs the message of an error raised while saving heart rate V2 records locally.
 */
package app.sync

import app.log2.Logger
import io.reactivex.functions.Consumer

object HeartRateV2SaveErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Logger.d("SyncWatchDataImpl", "保存今日心率V2到失败 " + t.message)
    }
}
