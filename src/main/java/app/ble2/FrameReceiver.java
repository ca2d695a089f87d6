/*
 * Reassembles command frames that may span several BLE packets and forwards each complete payload
 * to BleCommander.mainListener. onPacket sorts each frame by the sequence word at bytes 5-6:
 * middle frames are buffered under a timeout and merged when the last frame arrives. handleFrame
 * then acknowledges the payload, drops repeats, and either ends the session or passes the text on.
 * onTimeout discards a partial multi-frame message.
 */
package app.ble2;

import com.teldazo.ble.BleManager;
import com.teldazo.ble.HandlerBleDataResult;

import app.ble.BleCommander;
import app.ble.BleDirs;
import app.ble.callback.SessionController;
import app.ble.protocol.PacketCodec;
import app.ble.log.BleLog;
import app.ble.util.ByteUtils;
import app.ble.util.StringUtil;

import java.util.Arrays;
import java.util.List;

public class FrameReceiver extends BaseDataReceiver {

    /**
     * Kept separate from the base timeoutTask, which this class never posts because onPacket is
     * overridden.
     */
    public Runnable timeoutTask2;
    /**
     * Payload sequence of the last handled frame; it starts at -1 so that a first payload numbered
     * 0 counts as sequential.
     */
    public int lastFrameSeq = -1;
    /**
     * Running byte total of accepted frames, reported through setRetryCount and reset when an end
     * payload arrives.
     */
    public int receivedLength = 0;

    public FrameReceiver(HandlerBleDataResult result) {
        super(result);
        timeoutTask2 = this::onTimeout;
    }

    @Override
    public void onPacket(byte[] frame) {
        handler.removeCallbacks(timeoutTask2);
        // The pending timeout is cancelled before the length check, so even an ignored short frame
        // stops it.
        if (frame.length <= 10) return;

        int seqRaw = ByteUtils.bytesToInt(new byte[]{frame[5], frame[6]});
        // Bit 15 flags a middle frame and the low 14 bits hold the frame number, so a word of
        // 0x8002 is middle frame 2.
        boolean isMiddle = (seqRaw & 0x8000) == 0x8000;
        int seq = seqRaw & 0x3FFF;

        SessionController logCallback = BleCommander.mainListener;
        if (logCallback != null && receivedLength > 0) {
            logCallback.setRetryCount(receivedLength);
        }

        int listSize = frameBuffer.size();
        if (isMiddle) {
            BleLog.debug("中间帧", BleDirs.BLE_DIR);
            receivedLength += frame.length;
            frameBuffer.add(frame);
            result.hasNext = true;
            handler.postDelayed(timeoutTask2, BleManager.sTimeoutMs);
        } else if (seq == 0) {
            BleLog.debug("单帧，直接去处理", BleDirs.BLE_DIR);
            frameBuffer.clear();
            receivedLength += frame.length;
            handleFrame(Arrays.copyOfRange(frame, 7, frame.length - 1));
        } else {
            BleLog.debug("多帧最后一帧", BleDirs.BLE_DIR);
            // The last frame's number must equal the count of buffered frames: after middle frames
            // 0 and 1 it must carry 2, or everything is dropped.
            if (listSize != seq) {
                BleLog.debug("中间有丢帧，丢弃数据 listSize=" + listSize + " frameSeq=" + seq, BleDirs.BLE_DIR);
                frameBuffer.clear();
                return;
            }

            receivedLength += frame.length;
            frameBuffer.add(frame);
            int lastSeq = -1;
            int currentSeq = -1;
            int totalLen = 0;
            // The numbers must also run 0, 1, 2 and so on, since lastSeq starts at -1. Each frame
            // adds length-8 bytes, which excludes the 7-byte head and the trailing byte.
            for (int i = 0; i < listSize + 1; i++) {
                byte[] packet = frameBuffer.get(i);
                int s = ByteUtils.bytesToInt(new byte[]{packet[5], packet[6]});
                currentSeq = s & 0x3FFF;
                if (!isSequential(lastSeq, currentSeq)) {
                    BleLog.debug("帧序号不连续，丢弃数据 listSize=" + (listSize + 1) + " frameSeq=" + seq, BleDirs.BLE_DIR);
                    frameBuffer.clear();
                    return;
                }
                totalLen += packet.length - 8;
                lastSeq = currentSeq;
            }

            byte[] merged = new byte[totalLen];
            int pos = 0;
            for (int i = 0; i < listSize + 1; i++) {
                byte[] packet = frameBuffer.get(i);
                int len = packet.length - 8;
                System.arraycopy(packet, 7, merged, pos, len);
                pos += len;
            }

            handleFrame(merged);
            frameBuffer.clear();
        }
    }

    /**
     * True only when curr is prev+1, or on a 16-bit wrap from 0xFFFF to 0; equal values return
     * false.
     */
    public final boolean isSequential(int prev, int curr) {
        if (curr > prev) return curr - prev == 1;
        if (curr < prev) return 0x10000 - prev + curr == 1;
        return false;
    }

    @Override
    public void onComplete(List<byte[]> packets) {
    }

    public void handleFrame(byte[] data) {
        if (data.length == 0) return;
        if (data.length == 0) return;
        //回复
        if (BleCommander.checkConnected(null)) {
            // The reply goes out before the duplicate check, so a repeated payload is acknowledged
            // again.
            BleCommander.sendCommand(8, PacketCodec.appendChecksum(new byte[]{(byte) 0x55, 0x04, (byte) 0x95, 0x00, 0x00, 0x00, 0x00}), null);
        }
        int frameSeq = ByteUtils.bytesToInt(new byte[]{data[0], data[1]});
        if (lastFrameSeq == frameSeq) return;

        // A gap is only logged; the payload is still processed.
        if (!isSequential(lastFrameSeq, frameSeq)) {
            BleLog.debug("丢帧 last=" + lastFrameSeq + " 当前=" + frameSeq, BleDirs.BLE_DIR);
        }

        lastFrameSeq = frameSeq;

        // A 3-byte payload whose third byte is 0 ends the session; otherwise the bytes from index
        // 3 onward are decoded as text.
        if (data.length == 3 && data[2] == 0) {
            if (BleCommander.mainListener != null) {
                BleLog.debug("datas.length ==4 && (datas[3]==0) logCallback.end()", BleDirs.BLE_DIR);
                BleCommander.mainListener.cancel();
                receivedLength = 0;
            }
        } else {
            byte[] array = new byte[data.length - 3];
            System.arraycopy(data, 3, array, 0, data.length - 3);
            String command = StringUtil.bytesToString(array);

            SessionController listener = BleCommander.mainListener;
            if (listener != null) {
                listener.sendCommand(command);
            }

        }
    }

    public void onTimeout() {
        BleLog.debug("多帧接收超时", BleDirs.BLE_DIR);
        frameBuffer.clear();
        SessionController logCallback = BleCommander.mainListener;
        if (logCallback != null) logCallback.cancel();
    }
}
