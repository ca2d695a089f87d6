/*
 * Turns the watch's reply to a V2 heart-rate read into an Rx emission, pushing the list into the
 * emitter that TodayHeartRateV2Source supplies.
 */
package app.sync

import app.ble.callback.Callback
import app.log2.Logger
import com.teldazo.bean.HealthHeartRateV2
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.sync.impl.SyncWatchDataImpl

/** Emits the V2 heart-rate list read from the watch, or marks the sync as failed. */
internal class TodayHeartRateV2Callback(private val emitter: io.reactivex.ObservableEmitter<Any>) : Callback {
    override fun complete(resultCode: Int, data: Any?) {
        Logger.writeLog(
            Logger.appLogDir, "SyncWatchDataImpl",
            "获取今日心率V2 resultCode $resultCode data $data"
        )
        if (resultCode == 0) {
            // The payload must be a HandlerBleDataResult whose data is a HealthHeartRateV2 list;
            // any other shape throws a ClassCastException here.
            emitter.onNext((data as HandlerBleDataResult).data as List<HealthHeartRateV2>)
        } else {
            Logger.writeLog(Logger.appLogDir, "SyncWatchDataImpl", "syncHeartRateV2ToLocal 同步失败")
            // On this path nothing reaches the emitter; the failure is reported only through
            // SyncWatchDataImpl.
            SyncWatchDataImpl.onSyncFailed()
        }
    }
}
