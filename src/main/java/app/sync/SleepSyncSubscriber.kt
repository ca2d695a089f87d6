/*
 * Requests today's sleep data from the watch over BLE and emits the decoded list of sleep record
 * lists to the subscriber. subscribe sends two packets in order while holding a lock on the
 * BleManager instance, and only the second carries the callback, wrapped in
 * ChainedCallbackForwarder. SleepSyncCallback emits the result on code 0, and otherwise logs and
 * calls SyncWatchDataImpl.onSyncFailed.
 */
package app.sync

import com.teldazo.bean.HealthSleep
import com.teldazo.ble.BleManager
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.log.BleLog
import app.ble.callback.Callback
import app.ble.callback.ChainedCallbackForwarder
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.log2.Logger
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

object SleepSyncSubscriber : ObservableOnSubscribe<List<List<HealthSleep>>> {

    private class SleepSyncCallback(
        private val emitter: ObservableEmitter<List<List<HealthSleep>>>
    ) : Callback {

        override fun complete(i: Int, data: Any?) {
            Logger.d("SyncWatchDataImpl", "获取今日睡眠 resultCode " + i + " data " + data)

            if (i == 0) {
                val result = (data as HandlerBleDataResult).data as List<List<HealthSleep>>
                emitter.onNext(result)
            } else {
                Logger.d("SyncWatchDataImpl", "syncSleepToLocal 同步失败")
                SyncWatchDataImpl.onSyncFailed()
            }
        }
    }

    override fun subscribe(it: ObservableEmitter<List<List<HealthSleep>>>) {
        val callback = SleepSyncCallback(it)

        // When the watch is not connected, checkConnected is handed the callback and nothing is
        // sent.
        if (!BleCommander.checkConnected(callback)) return
        BleLog.log("getTodaySleep-->", BleDirs.LOG_DIR)

        // Locking on the BleManager instance keeps the two sends together relative to other code
        // that synchronizes on it.
        synchronized(BleManager.getInstance()) {
            BleCommander.sendData(
                0,
                PacketCodec.buildSimplePacket(2),
                BleCommander.commandTimeout,
                null
            )
            BleCommander.sendData(
                0,
                PacketCodec.buildShortPacket(Commands.todaySleep),
                BleCommander.commandTimeout,
                ChainedCallbackForwarder(callback)
            )
        }
    }
}
