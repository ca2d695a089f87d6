/*
 * Starts reading today's heart-rate records when an RxJava stream subscribes, handing the
 * subscriber's emitter to a TodayHeartRateCallback that later emits the list.
 */
package app.sync

import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.callback.ChainedCallbackForwarder
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.ble.log.BleLog
import com.teldazo.ble.BleManager

/** Asks the watch for today's heart-rate records; the callback emits them. */
internal object TodayHeartRateSource : io.reactivex.ObservableOnSubscribe<Any> {
    override fun subscribe(it: io.reactivex.ObservableEmitter<Any>) {
        val callback = TodayHeartRateCallback(it)
        // Nothing is sent unless checkConnected returns true; it is also given the callback.
        if (BleCommander.checkConnected(callback)) {
            BleLog.e("getTodayHr-->", BleDirs.LOG_DIR)
            // Locking on the shared BleManager instance keeps these two sends back to back, so
            // another sender using the same lock cannot slip a packet between them.
            synchronized(BleManager.getInstance()) {
                // This first packet has no callback; only the second send is tied to the callback.
                BleCommander.sendData(0, PacketCodec.buildSimplePacket(3), BleCommander.timeout, null)
                BleCommander.sendData(0, PacketCodec.buildShortPacket(Commands.commandBytes57), BleCommander.timeout, ChainedCallbackForwarder(callback))
            }
        }
    }
}
