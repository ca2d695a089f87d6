package watchsdk.manager;

import com.teldazo.ble.HandlerBleDataResult;

import app.ble.callback.Callback;
import app.ble.protocol.PacketCodec;
import app.ble2.MainThreadPoster;
import watchsdk.queue.CommandQueue;

/**
 * State of a dial picture sent packet by packet over the transfer service (header 49, data 50,
 * trailer 51, queued on CommandQueue). CommandTask reports each packet here: every answer of the
 * watch counts one sent packet and gives the listener complete(1, percent); the last one gives
 * complete(0); a packet that could not be written ends the transfer with WRITE_FAILED.
 *
 * The tree does not give the frame of these packets nor the content of the watch's answer. Read
 * here, plainly: 0x55, the command, the payload length in two bytes (high first, payloads reach
 * 1026 bytes so one length byte as in PacketCodec does not fit), the payload and PacketCodec's sum
 * checksum; any answer on the service counts as the packet taken.
 */
public class DialTransferManager {
    /** A packet could not be written to the watch. */
    public static final int WRITE_FAILED = 1002;

    private static DialTransferManager instance;

    public Callback listener;
    public volatile boolean transferring;
    public byte[] data = new byte[0];
    public volatile int totalPackets;
    public volatile int sentPackets;

    public static synchronized DialTransferManager getInstance() {
        if (instance == null) {
            instance = new DialTransferManager();
        }
        return instance;
    }

    public byte[] buildPacket(int cmd, byte[] payload) {
        byte[] packet = new byte[payload.length + 4];
        packet[0] = (byte) 0x55;
        packet[1] = (byte) cmd;
        packet[2] = (byte) (payload.length >> 8);
        packet[3] = (byte) payload.length;
        System.arraycopy(payload, 0, packet, 4, payload.length);
        byte[] framed = new byte[packet.length + 1];
        System.arraycopy(packet, 0, framed, 0, packet.length);
        framed[packet.length] = PacketCodec.checksum(packet);
        return framed;
    }

    /** Called by CommandTask for each packet: written and answered, or not written. */
    public void onPacketDone(boolean written) {
        if (!transferring) {
            return;
        }
        if (!written) {
            transferring = false;
            CommandQueue.getInstance().clear();
            report(WRITE_FAILED, null);
            return;
        }
        sentPackets++;
        if (totalPackets > 0 && sentPackets >= totalPackets) {
            transferring = false;
            report(0, null);
        } else if (totalPackets > 0) {
            report(1, HandlerBleDataResult.progress(sentPackets * 100 / totalPackets));
        }
    }

    /** The listener updates views, so it is called on the main thread. */
    private void report(final int code, final Object result) {
        final Callback target = listener;
        if (target != null) {
            MainThreadPoster.handler.post(() -> target.complete(code, result));
        }
    }
}
