/*
 * Turns the watch's reply to a heart-rate read into an Rx emission, pushing the list into the
 * emitter that TodayHeartRateSource supplies.
 */
package app.sync

import app.ble.callback.Callback
import app.log2.Logger
import com.teldazo.bean.HealthHeartRate
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.sync.impl.SyncWatchDataImpl

/** Emits the heart-rate list read from the watch, or marks the sync as failed. */
internal class TodayHeartRateCallback(private val emitter: io.reactivex.ObservableEmitter<Any>) : Callback {
    override fun complete(resultCode: Int, data: Any?) {
        Logger.writeLog(
            Logger.appLogDir, "SyncWatchDataImpl",
            "获取今日心率 resultCode $resultCode data $data"
        )
        if (resultCode == 0) {
            // The payload must be a HandlerBleDataResult whose data is a HealthHeartRate list; any
            // other shape throws a ClassCastException here.
            emitter.onNext((data as HandlerBleDataResult).data as List<HealthHeartRate>)
        } else {
            Logger.writeLog(Logger.appLogDir, "SyncWatchDataImpl", "syncHeartRateToLocal 同步失败")
            // On this path nothing reaches the emitter; the failure is reported only through
            // SyncWatchDataImpl.
            SyncWatchDataImpl.onSyncFailed()
        }
    }
}
