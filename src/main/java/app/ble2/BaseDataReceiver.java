/*
 * Collects the BLE packets of one data sync and hands the reassembled records to a subclass
 * parser. onPacket strips each packet's framing and buffers the body, then either re-arms a
 * timeout or ends the sync. Both that timeout and normal completion go through finishReceive,
 * which splits the buffer with collectPackets and passes the records to onComplete. frameBuffer,
 * readIndex and timedOut are shared with subclasses.
 */
package app.ble2;

import android.os.Handler;

import com.teldazo.ble.BleManager;
import com.teldazo.ble.HandlerBleDataResult;

import app.ble.BleDirs;
import app.ble.log.BleLog;
import app.ble.util.ByteUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseDataReceiver {

    /**
     * Packet bodies in arrival order with the framing already removed; cleared at the end of every
     * finishReceive.
     */
    public List<byte[]> frameBuffer = new ArrayList<>();
    /**
     * Packet count that completes the sync in onPacket; zero makes the first packet finish it.
     */
    public int totalLength;
    public int readIndex;

    public Handler handler = new Handler();

    public HandlerBleDataResult result;
    /**
     * True only when the timeout task ended the sync; normal completion in onPacket resets it.
     */
    public boolean timedOut = false;

    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            BleLog.info("同步超时endTask........", BleDirs.DEFAULT_DIR);
            finishReceive();
        }
    };

    public BaseDataReceiver(HandlerBleDataResult result) {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.result = result;
    }

    public abstract void onComplete(List<byte[]> packets);

    /**
     * Exceptions from parsing are printed and swallowed, so the result is still marked finished.
     * The clear must follow onComplete because MaidianParser returns frameBuffer itself as its
     * packet list.
     */
    public void finishReceive() {
        try {
            List<byte[]> packets = collectPackets();
            onComplete(packets);
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.hasNext = false;
        result.responseType = 130;
        frameBuffer.clear();
    }

    /**
     * A body starting with the tag opens a record and any other body is appended to the newest
     * one, so [5-byte tag + 10 bytes, 12 bytes] gives one 22-byte record. Bodies before the first
     * tag are dropped, and bodies under 5 bytes fail the prefix copy and count as continuations.
     * For ActivityDataParser a 4-byte MAGIC_BYTES prefix also opens a record, and the tag is kept.
     */
    public List<byte[]> collectPackets() {
        boolean isSingleSportSync = this instanceof ActivityDataParser;
        List<byte[]> packets = new ArrayList<>();

        for (int i = 0; i < frameBuffer.size(); i++) {
            byte[] data = frameBuffer.get(i);

            boolean isStartTag = false;

            try {
                byte[] bytes = new byte[5];
                System.arraycopy(data, 0, bytes, 0, 5);

                byte[] bytes2 = new byte[4];
                System.arraycopy(data, 0, bytes2, 0, 4);

                if (isSingleSportSync && Arrays.equals(FontColorCallback.MAGIC_BYTES, bytes2)) {
                    BleLog.info("发现单次运动开始标识...", BleDirs.BLE_DIR);
                    isStartTag = true;
                } else if (Arrays.equals(bytes, FontColorCallback.PAD_BYTES)) {
                    BleLog.info("发现开始标识...", BleDirs.BLE_DIR);
                    isStartTag = true;
                }
            } catch (Exception ignore) {

            }

            if (isStartTag) {
                if (isSingleSportSync) {
                    byte[] bytes3 = Arrays.copyOfRange(data, 0, data.length);
                    packets.add(bytes3);
                } else {
                    byte[] bytes3 = Arrays.copyOfRange(data, 5, data.length);
                    packets.add(bytes3);
                }
            } else {
                int lastIndex = packets.size() - 1;
                if (lastIndex >= 0 && lastIndex < packets.size()) {
                    byte[] lastFrame = packets.get(lastIndex);

                    byte[] dstIndex = new byte[lastFrame.length + data.length];

                    System.arraycopy(lastFrame, 0, dstIndex, 0, lastFrame.length);

                    System.arraycopy(data, 0, dstIndex, lastFrame.length, data.length);

                    packets.set(lastIndex, dstIndex);
                }
            }
        }
        return packets;
    }

    /// Reads a zigzag-encoded varint starting at offset; returns {index of its last byte, value}
    public int[] readVarint(byte[] dst, int offset) {
        int totalLength = dst.length;
        int bitIndex = offset;
        int[] result = new int[2];
        while (bitIndex < totalLength && ByteUtils.continuationBit(dst[bitIndex]) != 0) {
            bitIndex++;
        }
        result[0] = bitIndex;
        if (bitIndex >= totalLength) {
            return result;
        }

        /// it is one byte
        if (offset == bitIndex) {
            // Zigzag on one byte: 3 gives 1 ^ -1 = -2, and 4 gives 2.
            result[1] = dst[offset] >> 1 ^ -(dst[offset] & 1);
            return result;
        }

        int length = bitIndex - offset + 1;
        byte[] bytes = new byte[length];
        System.arraycopy(dst, offset, bytes, 0, bytes.length);


        int temp = (bytes[0] & 127);
        if (length == 2) {
            temp |= (bytes[1] & 127) << 7;
        } else if (length == 3) {
            temp |= (bytes[1] & 127) << 7;
            temp |= (bytes[2] & 127) << 14;
        } else if (length == 4) {
            temp |= (bytes[1] & 127) << 7;
            temp |= (bytes[2] & 127) << 14;
            temp |= (bytes[3] & 127) << 21;
        } else if (length == 5) {
            temp |= (bytes[1] & 127) << 7;
            temp |= (bytes[2] & 127) << 14;
            temp |= (bytes[3] & 127) << 21;
            temp |= (bytes[4] << 28);
        }

        result[1] = temp >> 1 ^ -(temp & 1);
        return result;
    }

    public void onPacket(byte[] data) {
        // Drops the 7-byte head and the last byte, so a 20-byte packet keeps indices 7 to 18; a
        // packet under 8 bytes makes copyOfRange throw.
        byte[] bytes = Arrays.copyOfRange(data, 7, data.length - 1);
        if (bytes.length > 0) {
            frameBuffer.add(bytes);
        }

        BleLog.info("dataTotalLength:" + totalLength + ",接收数据:" + frameBuffer.size(), BleDirs.DEFAULT_DIR);

        int size = frameBuffer.size();
        // An empty body also ends the sync. Otherwise the timeout restarts from this packet, so it
        // fires only after BleManager.sTimeoutMs without data.
        if (size == totalLength || bytes.length == 0 || totalLength == 0) {
            handler.removeCallbacks(timeoutTask);
            timedOut = false;
            finishReceive();
            result.hasNext = false;
        } else {
            result.hasNext = true;
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, BleManager.sTimeoutMs);
        }
    }
}
