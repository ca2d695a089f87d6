/*
 * Rx source that requests today's sport data from the watch. It wraps the emitter in a
 * TodaySportCallback and checks the connection, then sends two packets; only the second reports
 * its reply to the callback.
 */
package app.sync

import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.callback.ChainedCallbackForwarder
import app.ble.log.BleLog
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import com.teldazo.ble.BleManager
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

object TodaySportSync : ObservableOnSubscribe<Any?> {
    override fun subscribe(it: ObservableEmitter<Any?>) {
        val callback = TodaySportCallback(it)
        if (BleCommander.checkConnected(callback)) {
            BleLog.write("getTodaySport-->", BleDirs.LOG_DIR)
            // Both sends run while holding the BleManager instance's monitor, so code that also
            // locks that object cannot run between them.
            synchronized(BleManager.getInstance()) {
                BleCommander.sendData(0, PacketCodec.buildSimplePacket(5), BleCommander.timeout, null)
                BleCommander.sendData(0, PacketCodec.buildShortPacket(Commands.commandBytes56), BleCommander.timeout, ChainedCallbackForwarder(callback))
            }
        }
    }
}
