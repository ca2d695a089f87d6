/*
 * Decodes one incoming packet by passing it along a linked chain of handlers. dispatch first
 * unpacks the header into shared fields: byte 2 is the type, byte 1 the group, bytes 3–4 a length,
 * and bytes 5–6 a flag, an error bit and a 14-bit index in flag. It then calls the subclass's
 * decode only when isSupported is true. Otherwise, or when decode yields null, it hands the packet
 * to next, which unpacks the header again into its own fields. While OtaUpdater.updating is set,
 * only OtaResponseParser handlers may decode.
 */
package app.ble2;

import com.teldazo.ble.HandlerBleDataResult;

import app.ble.OtaUpdater;
import app.ble.util.ByteUtils;

public abstract class BaseDataHandler {
    public byte[] rawData;
    public int reserved;
    public HandlerBleDataResult result = new HandlerBleDataResult();
    public byte packetType;
    public BaseDataHandler next;
    public int groupId;
    public int payloadLength;
    public CmdFlag flag = new CmdFlag();
    // Read positions shared by a subclass's decode cases; each case resets them before reading.
    public int readIndex;
    public int offset;
    public int fieldLength;

    public BaseDataHandler(BaseDataHandler handler) {
        this.next = handler;
    }

    public HandlerBleDataResult dispatch(byte[] packet) {
        this.rawData = packet;
        this.packetType = packet[2];
        this.groupId = packet[1];
        this.payloadLength = ByteUtils.bytesToInt(new byte[]{packet[3], packet[4]});

        // Bytes 5 and 6 are expanded to bit arrays and joined, so combined holds the bits of byte
        // 5 followed by those of byte 6.
        byte[] lowByteSet = new byte[]{packet[5], packet[6]};
        byte[] firstByte = ByteUtils.byteToBits(lowByteSet[0]);
        byte[] secondByte = ByteUtils.byteToBits(lowByteSet[1]);
        byte[] combined = new byte[firstByte.length + secondByte.length];
        System.arraycopy(firstByte, 0, combined, 0, firstByte.length);
        System.arraycopy(secondByte, 0, combined, firstByte.length, secondByte.length);

        // Bit 0 of the joined array is the flag and bit 1 the error; the 14 bits from position 2
        // onward form currentIndex.
        flag.flag = combined[0];
        byte[] dst = new byte[14];
        System.arraycopy(combined, 2, dst, 0, 14);
        flag.currentIndex = ByteUtils.bitsToInt(dst);
        flag.error = combined[1];

        // During an update every non-OTA handler is skipped and the packet travels down the chain
        // until an OtaResponseParser accepts it.
        if (!OtaUpdater.updating) {
            // Not updating, normal processing
            if (this.isSupported()) {
                try {
                    this.result = this.decode(packet);
                } catch (Exception e) {
                    // A throwing decode is only logged, so result keeps its earlier value and is
                    // returned if it is non-null.
                    e.printStackTrace();
                }
                if (this.result != null) {
                    return this.result;
                }
            }
        } else {
            // Updating
            if (this instanceof OtaResponseParser && this.isSupported()) {
                try {
                    this.result = this.decode(packet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (this.result != null) {
                    return this.result;
                }
            }
        }

        // Check if there is a next handler
        if (this.next != null) {
            // A result from this handler's own decode returns above; only results that come back
            // from the rest of the chain reach the resultCode step below.
            this.result = this.next.dispatch(packet);
        } else {
            this.result = null;
        }

        if (this.result != null) {
            // Masking with 64 keeps only bit 6 of byte 5, so resultCode is either 0 or 64, and
            // BleCommandSender.notifyCallback treats 64 as failure.
            this.result.resultCode = packet[5] & 64;
        }
        return this.result;
    }

    public void fillResultFromStatus() {
        // Byte 5 of the last dispatched packet is stored unsigned, in the range 0–255, as the
        // result's data.
        this.result.data = this.rawData[5] & 255;
    }

    public abstract HandlerBleDataResult decode(byte[] data);

    public abstract boolean isSupported();
}
