/*
 * Asks BleCommander for today's step data and relays the reply into an RxJava stream. subscribe
 * only hands getTodayStep a StepFetchCallback wrapping the emitter. When the callback runs, code 0
 * casts the HandlerBleDataResult payload to a HealthSport list and emits it. Any other code logs
 * and calls SyncWatchDataImpl.onSyncFailed.
 */
package app.sync

import app.ble.BleCommander
import app.ble.callback.Callback
import app.log2.Logger
import com.teldazo.ble.HandlerBleDataResult
import com.teldazo.bean.HealthSport
import com.xj.inxfit.sync.impl.SyncWatchDataImpl

/** Fetch today's step data from watch. */
object StepFetcher : io.reactivex.ObservableOnSubscribe<List<HealthSport>> {

    @Throws(Exception::class)
    override fun subscribe(it: io.reactivex.ObservableEmitter<List<HealthSport>>) {
        BleCommander.getTodayStep(StepFetchCallback(it))
    }

    private class StepFetchCallback(
        private val emitter: io.reactivex.ObservableEmitter<List<HealthSport>>
    ) : Callback {
        override fun complete(i: Int, o: Any?) {
            Logger.writeLog(
                Logger.appLogDir, "SyncWatchDataImpl", "获取今日步数 resultCode ${i} data ${o}"
            )
            when (i) {
                0 -> {
                    val df = o as HandlerBleDataResult
                    val data = df.data
                    val innerList = data as List<HealthSport>
                    // Neither branch calls onComplete or onError, so the stream stays open after
                    // this emission.
                    emitter.onNext(innerList)
                }
                else -> {
                    Logger.writeLog(
                        Logger.appLogDir, "SyncWatchDataImpl", "syncStepDataToLocal 同步失败"
                    )
                    SyncWatchDataImpl.onSyncFailed()
                }
            }
        }
    }
}
