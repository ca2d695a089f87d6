/*
 * On any emitted list, starts the heart rate V2 sync in LocalDataSync.
 */
package app.sync

import io.reactivex.functions.Consumer

object SyncDoneConsumer : Consumer<List<*>> {

    override fun accept(t: List<*>) {
        LocalDataSync.syncHeartRateV2()
    }
}
