/*
 * Receives the watch's blood oxygen reply and logs its result code and payload. On code 0 it
 * pushes the payload's list into the emitter it was built with. Any other code logs a failure and
 * marks the watch sync as failed.
 */
package app.sync

import app.ble.callback.Callback
import app.log2.Logger
import app.text.TextBuilders
import com.teldazo.ble.HandlerBleDataResult
import com.teldazo.bean.HealthOxgenBlood
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import io.reactivex.ObservableEmitter

class BloodOxygenCallback(private val emitter: ObservableEmitter<Any?>) : Callback {
    override fun complete(i: Int, o: Any?) {
        Logger.writeLog(Logger.appLogDir, "SyncWatchDataImpl", TextBuilders.appendObject(o, TextBuilders.newBuilderIntSuffix("获取血氧 resultCode ", i, " data ")))
        if (i == 0) {
            // The cast assumes a HandlerBleDataResult. Any other object throws ClassCastException
            // here, while the element type of the list is not checked.
            val datas = (o as HandlerBleDataResult).data as List<HealthOxgenBlood>
            emitter.onNext(datas)
        } else {
            Logger.writeLog(Logger.appLogDir, "SyncWatchDataImpl", "syncBloodOxygenToLocal 同步失败")
            SyncWatchDataImpl.instance.onSyncFailed()
        }
    }
}
