package watchsdk.task;

import app.bridge.ble.gatt.AlarmSetPresenter;
import g.p.a.thread.Dispatcher;
import lib.ble.sdk.base.DelayedTask;
import watchsdk.manager.DialTransferManager;

/**
 * One packet of a dial transfer: written to the watch's transfer service; the dispatcher then
 * waits for the watch's answer (or goes on at once when the packet could not be written).
 */
public class CommandTask extends DelayedTask {
    public static final long PACKET_GAP_MS = 20;

    public final byte[] packet;

    public CommandTask(byte[] packet) {
        super(PACKET_GAP_MS);
        this.packet = packet;
    }

    @Override
    public void execute() {
        boolean sent = AlarmSetPresenter.getInstance().send(packet, (code, data) -> {
            DialTransferManager.getInstance().onPacketDone(true);
            Dispatcher.getInstance().stopAll();
        });
        if (!sent) {
            DialTransferManager.getInstance().onPacketDone(false);
            Dispatcher.getInstance().stopAll();
        }
    }
}
