/*
 * Asks a connected device for its config with a short packet and hands the reply, with the
 * emitter, to TimeCallback; with no link the subscriber gets an error at once.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.connect.ConnectManage
import app.sport.db.SessionRecord

class ConnectStateObservable(private val presenter: MorePresenter) : io.reactivex.ObservableOnSubscribe<SessionRecord> {

    override fun subscribe(it: io.reactivex.ObservableEmitter<SessionRecord>) {
        if (ConnectManage.getInstance().isConnected) {
            val connectCallback = TimeCallback(presenter, it)
            // The request goes out only when checkConnected, given the same callback, returns
            // true.
            if (BleCommander.checkConnected(connectCallback))
                BleCommander.sendBytes(PacketCodec.buildShortPacket(Commands.getConfigCommand), connectCallback)
        } else {
            it.onError(Throwable())
        }
    }
}
