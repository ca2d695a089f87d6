package app.ble;

import com.teldazo.bean.OtaInfo;
import com.teldazo.ble.BleManager;
import com.teldazo.ble.HandlerBleDataResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.ble.callback.Callback;
import app.ble.protocol.Commands;
import app.ble.protocol.PacketCodec;

/**
 * Sends a file (firmware, dial or wallpaper) to the watch with the 0x0A file-transfer command.
 * The start request goes with flag 5, which puts BleManager in update mode (only flags 5, 6 and 7
 * pass while updating is set); it carries the file type and the length and is answered by
 * 0x0A 0x81 (OtaInfo: bytes per packet and timeout). The file then goes out in flag-6 packets,
 * which need no reply, and the last packet goes with flag 7, whose reply ends the transfer.
 * <p>
 * The callback gets 1 with the percent in HandlerBleDataResult.data after each packet, then 0 once
 * the watch accepted the file, or the failing code.
 */
public class OtaUpdater {
    /**
     * Set while a transfer runs; BleManager holds back every other command meanwhile.
     */
    public static volatile boolean updating;

    private static OtaUpdater instance;

    public static synchronized OtaUpdater getInstance() {
        if (instance == null) {
            instance = new OtaUpdater();
        }
        return instance;
    }

    public void sendFile(File file, int type, Callback callback) {
        final byte[] content;
        try {
            content = readAll(file);
        } catch (IOException e) {
            callback.complete(-1, e.getMessage());
            return;
        }
        int length = content.length;
        byte[] start = PacketCodec.buildPacket(Commands.CMD_0A_01, type,
                new byte[]{(byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length});
        BleManager.getInstance().writeDataDefault(5, start, (status, result) -> {
            if (status != 0) {
                updating = false;
                callback.complete(status, result);
                return;
            }
            OtaInfo info = (OtaInfo) ((HandlerBleDataResult) result).data;
            sendPackets(content, info, callback);
        });
    }

    /**
     * Queues every packet at once; BleManager sends the flag-6 ones back to back and waits for the
     * reply of the last (flag 7).
     */
    private void sendPackets(byte[] content, OtaInfo info, Callback callback) {
        int size = info.bytes > 0 ? info.bytes : content.length;
        int timeout = info.timeout > 0 ? info.timeout : 5;
        int count = Math.max(1, (content.length + size - 1) / size);
        for (int i = 0; i < count; i++) {
            int from = i * size;
            int to = Math.min(content.length, from + size);
            byte[] packet = new byte[to - from];
            System.arraycopy(content, from, packet, 0, packet.length);
            boolean last = i == count - 1;
            int percent = (i + 1) * 100 / count;
            BleManager.getInstance().writeData(last ? 7 : 6, packet, timeout, (status, result) -> {
                if (!last) {
                    HandlerBleDataResult progress = new HandlerBleDataResult();
                    progress.data = percent;
                    callback.complete(1, progress);
                    return;
                }
                updating = false;
                callback.complete(status, result);
            });
        }
    }

    private static byte[] readAll(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        return bytes;
    }
}
