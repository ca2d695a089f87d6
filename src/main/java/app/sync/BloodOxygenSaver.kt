/*
 * Rx source that logs the blood oxygen records it was given and inserts them into the local
 * database. It then emits the same list downstream.
 */
package app.sync

import app.log2.Logger
import app.text.TextBuilders
import app.util.ConnectManager
import com.teldazo.bean.HealthOxgenBlood
import com.xj.inxfit.db.DataBloodOxygenImpl
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class BloodOxygenSaver(private val bloodOxygenList: List<HealthOxgenBlood>) : ObservableOnSubscribe<Any?> {
    override fun subscribe(it: ObservableEmitter<Any?>) {
        Logger.writeLog(Logger.appLogDir, "SyncWatchDataImpl", TextBuilders.newBuilderFrom("保存血氧数据到本地 data ").append(ConnectManager.describe(bloodOxygenList)).toString())
        DataBloodOxygenImpl.insertBloodOxygen(bloodOxygenList)
        // Emission happens only after the insert returns. An exception from the insert skips it,
        // and Observable.create reports that exception as an error.
        it.onNext(bloodOxygenList)
    }
}
