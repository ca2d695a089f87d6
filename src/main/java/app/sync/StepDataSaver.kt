/*
 * Writes the watch's sport records to three local stores (steps, distance and calories), then
 * emits the same list and logs whether subscribe ran on the main thread.
 */
package app.sync

import android.os.Looper
import android.util.Log
import app.log2.Logger
import app.util.toLogString
import com.teldazo.bean.HealthSport
import com.xj.inxfit.db.DataCaloriesImpl
import com.xj.inxfit.db.DataDistanceImpl
import com.xj.inxfit.db.DataStepsImpl

/** Save step, distance and calorie data. */
class StepDataSaver(
    private val records: List<HealthSport>
) : io.reactivex.ObservableOnSubscribe<List<HealthSport>> {

    @Throws(Exception::class)
    override fun subscribe(it: io.reactivex.ObservableEmitter<List<HealthSport>>) {
        // The three saves run in this order before anything is emitted, and an exception from any
        // of them ends the stream with onError and skips the rest.
        DataStepsImpl.saveWatchStepsToLocal(
            records
        )
        DataDistanceImpl.saveWatchDistanceData(
            records
        )
        DataCaloriesImpl.saveCaloriesFromSport(
            records
        )
        Logger.writeLog(
            Logger.appLogDir, "SyncWatchDataImpl",
            "保存步数、距离、卡路里数据到本地  ${records.toLogString()}"
        )
        it.onNext(records)
        Log.e(
            "SyncWatchDataImpl",
            " syncStepDataToLocal is main Thread ${Looper.myLooper() == Looper.getMainLooper()}"
        )
    }
}
