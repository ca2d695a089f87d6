/*
 * Rx source that requests blood oxygen data from the watch. It wraps the emitter in a
 * BloodOxygenCallback, checks the connection, then sends two packets in a fixed order.
 */
package app.sync

import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.callback.ChainedCallbackForwarder
import app.ble.log.BleLog
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

object BloodOxygenSync : ObservableOnSubscribe<Any?> {
    override fun subscribe(it: ObservableEmitter<Any?>) {
        val callback = BloodOxygenCallback(it)
        // Nothing is sent when checkConnected returns false.
        if (BleCommander.checkConnected(callback)) {
            BleLog.write("getBloodOxgen-->:", BleDirs.LOG_DIR)
            // This packet carries no callback. Only the second packet's reply reaches the
            // callback, through ChainedCallbackForwarder.
            BleCommander.sendData(0, PacketCodec.buildSimplePacket(6), BleCommander.timeout, null)
            BleCommander.sendData(0, PacketCodec.buildShortPacket(Commands.commandBytes53), BleCommander.timeout, ChainedCallbackForwarder(callback))
        }
    }
}
