/*
 * Converts each sport activity with TransformDataUtils, stores it via
 * DataSportImpl.insertOrReplace and then emits the list.
 */
package app.sync

import app.log2.Logger
import app.util.toLogString
import com.teldazo.bean.HealthActivity
import com.xj.inxfit.db.DataSportImpl
import com.xj.inxfit.sync.utils.TransformDataUtils

/** Save sport data to db. */
class SportDataSaver(
    private val activities: List<HealthActivity>?
) : io.reactivex.ObservableOnSubscribe<List<HealthActivity>> {

    @Throws(Exception::class)
    override fun subscribe(it: io.reactivex.ObservableEmitter<List<HealthActivity>>) {
        Logger.writeLog(
            Logger.appLogDir, "SyncWatchDataImpl", "保存运动数据到本地 data ${activities.toLogString()}"
        )
        val info = DataSportImpl
        // A null list skips this loop, and any activity the transform turns into null is not
        // stored.
        activities?.forEach { bean ->
            val data = TransformDataUtils.transformSportRecord(bean)
            if (null != data) {
                info.insertOrReplace(data)
            }
        }
        // The emitted list holds the original HealthActivity beans, not the converted records.
        it.onNext(activities!!)
    }
}
