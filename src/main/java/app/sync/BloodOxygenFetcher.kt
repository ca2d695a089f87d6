/*
 * Emits blood oxygen V2 records read from the watch into an RxJava stream. subscribe wraps the
 * emitter in a BloodOxygenFetchCallback. If BleCommander.checkConnected returns false, nothing is
 * sent or emitted here. Otherwise it sends a simple packet built from 12 with no callback, then
 * the readBloodOxygenV2 long packet, whose reply reaches the callback through a
 * ChainedCallbackForwarder. Result code 0 casts the HandlerBleDataResult payload to a list and
 * emits it.
 */
package app.sync

import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.callback.Callback
import app.ble.callback.ChainedCallbackForwarder
import app.ble.log.BleLog
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.log2.Logger
import com.teldazo.ble.HandlerBleDataResult
import com.teldazo.bean.HealthOxgenBlood
import com.xj.inxfit.sync.impl.SyncWatchDataImpl

/** Fetch v2 blood oxygen data from watch. */
object BloodOxygenFetcher : io.reactivex.ObservableOnSubscribe<List<HealthOxgenBlood>> {

    @Throws(Exception::class)
    override fun subscribe(it: io.reactivex.ObservableEmitter<List<HealthOxgenBlood>>) {
        val oxFromWatch = BloodOxygenFetchCallback(it)
        if (BleCommander.checkConnected(oxFromWatch)) {
            BleLog.e("getBloodOxgenV2-->:", BleDirs.LOG_DIR)
            BleCommander.sendData(
                0,
                PacketCodec.getSimpleData(12),
                BleCommander.timeout, null
            )
            BleCommander.sendData(
                0,
                PacketCodec.getLongData(Commands.readBloodOxygenV2),
                BleCommander.timeout, ChainedCallbackForwarder(oxFromWatch)
            )
        }
    }

    private class BloodOxygenFetchCallback(
        private val emitter: io.reactivex.ObservableEmitter<List<HealthOxgenBlood>>
    ) : Callback {
        override fun complete(i: Int, o: Any?) {
            Logger.writeLog(
                Logger.appLogDir, "SyncWatchDataImpl", "获取血氧V2 resultCode ${i} data ${o}"
            )
            when (i) {
                0 -> {
                    val df = o as HandlerBleDataResult
                    val data = df.data
                    val innerList = data as List<HealthOxgenBlood>
                    // The emitter only ever gets onNext: success never completes the stream, and
                    // failure goes to SyncWatchDataImpl.onSyncFailed rather than to onError.
                    emitter.onNext(innerList)
                }
                else -> {
                    Logger.writeLog(
                        Logger.appLogDir, "SyncWatchDataImpl", "syncBloodOxygenV2ToLocal 同步失败"
                    )
                    SyncWatchDataImpl.onSyncFailed()
                }
            }
        }
    }
}
