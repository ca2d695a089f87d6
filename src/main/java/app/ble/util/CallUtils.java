package app.ble.util;

import android.content.Context;

import app.ble.BleCommander;
import app.ble.protocol.Commands;
import app.ble.protocol.PacketCodec;

/**
 * Call helpers of the watch link.
 */
public class CallUtils {

    /**
     * Tells the watch the call is over (call state 3, idle, in the PhoneReceiver layout with empty
     * name and number) so it stops showing it.
     */
    public static void notifyCallEnded(Context context) {
        if (!BleCommander.checkConnected(null)) {
            return;
        }
        byte[] packet = {0, 0, 0, 0, 0, 0, 0, 3, 1, 0, 1, 0};
        System.arraycopy(Commands.commandBytes51, 0, packet, 0, Commands.commandBytes51.length);
        BleCommander.sendBytes(PacketCodec.appendChecksum(packet), null);
    }
}
