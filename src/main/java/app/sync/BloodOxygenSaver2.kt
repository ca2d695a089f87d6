/*
 * Saves the given blood oxygen V2 records through DataBloodOxygenImpl, then emits the same list
 * unchanged.
 */
package app.sync

import app.log2.Logger
import app.util.toLogString
import com.teldazo.bean.HealthOxgenBlood
import com.xj.inxfit.db.DataBloodOxygenImpl

/** Save V2 blood oxygen data. */
class BloodOxygenSaver2(
    private val records: List<HealthOxgenBlood>
) : io.reactivex.ObservableOnSubscribe<List<HealthOxgenBlood>> {

    @Throws(Exception::class)
    override fun subscribe(it: io.reactivex.ObservableEmitter<List<HealthOxgenBlood>>) {
        Logger.writeLog(
            Logger.appLogDir, "SyncWatchDataImpl", "保存血氧V2数据到本地 data ${records.toLogString()}"
        )
        // If the insert throws, Observable.create routes the exception to onError and the list is
        // never emitted.
        DataBloodOxygenImpl.insertBloodOxygen(records)
        it.onNext(records)
    }
}
