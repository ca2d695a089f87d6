/*
 * Acts as an RxJava source that, on subscribe, converts each watch heart-rate record to its local
 * form, stores it, then emits the same input list downstream.
 */
package app.sync

import app.util.ConnectManager
import app.log2.Logger
import com.teldazo.bean.HealthHeartRate
import com.xj.inxfit.db.DataHeartRateImpl
import com.xj.inxfit.sync.utils.TransformDataUtils

/** Stores the watch's heart-rate records in the local database, then passes them on. */
internal class HeartRateSaver(private val heartRates: List<HealthHeartRate>?) : io.reactivex.ObservableOnSubscribe<List<HealthHeartRate>?> {
    override fun subscribe(it: io.reactivex.ObservableEmitter<List<HealthHeartRate>?>) {
        Logger.writeLog(
            Logger.appLogDir, "SyncWatchDataImpl",
            "保存今日心率到本地 data ${ConnectManager.toLogString(heartRates)}"
        )
        if (heartRates != null) {
            for (hr in heartRates) {
                // A record that the converter maps to null is skipped rather than stored.
                val task = TransformDataUtils.tranHeartRateWatchDataToLocal(hr)
                if (task != null) {
                    DataHeartRateImpl.insertOrReplace(task)
                }
            }
        }
        // The whole input list is passed on after all inserts, and only onNext is called, never
        // onComplete.
        it.onNext(heartRates!!)
    }
}
