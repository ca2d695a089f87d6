/*
 * Head of the packet-handling chain. It reassembles messages that arrive as several fragments and
 * then hands whole packets to the parsers. The static block links the parsers so that
 * defaultHandler (OtaResponseParser) is tried first and BasicResponseParser, whose next is null,
 * last. BleCommandSender builds the shared instance with defaultHandler as next. Because
 * isSupported is false, BaseDataHandler.dispatch never decodes here and always forwards to the
 * chain. decode serves only as a fallback when the chain returns null.
 */
package app.ble2;

import com.teldazo.ble.HandlerBleDataResult;
import com.teldazo.ble.HandlerBleSpeedCmd;
import com.teldazo.ble.HandlerDeviceControlCmd;

import app.ble.BleDirs;
import app.ble.log.BleLog;
import app.ble.util.ByteUtils;
import app.ble.protocol.PacketCodec;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ReassemblingHandler extends BaseDataHandler implements BleDirs {
    public static BaseDataHandler secondLink;
    public static BaseDataHandler thirdLink;
    public static BaseDataHandler fourthLink;
    public static BaseDataHandler fifthLink;
    public static BaseDataHandler sixthLink;
    public static HandlerDeviceControlCmd deviceControlCmd;
    public static HandlerBleSpeedCmd speedCmd;
    public static OtaResponseParser defaultHandler;
    public static FactoryResponseParser seventhLink;

    /**
     * Partial messages keyed by the hex of a packet's first three bytes; each entry holds the
     * first fragment's header plus every payload appended so far.
     */
    public Map<String, byte[]> pendingPackets = new HashMap<>();
    public static ReassemblingHandler instance;

    public static BaseDataHandler baseLink = new BasicResponseParser(null);

    static {
        BasicResponseParser basic = (BasicResponseParser) baseLink;
        secondLink = new DialplateResponseParser(basic);

        DialplateResponseParser dialplateResponseParser = (DialplateResponseParser) secondLink;
        thirdLink = new ReadReplyParser(dialplateResponseParser);

        ReadReplyParser readReplyParser = (ReadReplyParser) thirdLink;
        fourthLink = new ControlResponseParser(readReplyParser);

        ControlResponseParser controlResponseParser = (ControlResponseParser) fourthLink;
        fifthLink = new FontColorCallback(controlResponseParser);

        FontColorCallback dataSyncHandler = (FontColorCallback) fifthLink;
        sixthLink = new BleDataObservable(dataSyncHandler);

        BleDataObservable reminderSettingHandler = (BleDataObservable) sixthLink;
        seventhLink = new FactoryResponseParser(reminderSettingHandler);

        FactoryResponseParser param = seventhLink;
        deviceControlCmd = new HandlerDeviceControlCmd(param);
        speedCmd = new HandlerBleSpeedCmd(deviceControlCmd);
        defaultHandler=new OtaResponseParser(speedCmd);
    }

    public ReassemblingHandler(BaseDataHandler next) {
        super(next);
    }

    @Override
    public HandlerBleDataResult dispatch(byte[] rawPacket) {
        HandlerBleDataResult result = new HandlerBleDataResult();
        // Packets that do not start with 0x55, or are shorter than the 7-byte header plus one
        // trailing byte, get an empty result and reach no parser.
        if (rawPacket == null || rawPacket[0] != 0x55 || rawPacket.length < 8) {
            return result;
        }

        byte[] tag = new byte[2];
        System.arraycopy(rawPacket, 0, tag, 0, 2);
        String key = ByteUtils.bytesToHex(tag);
        // Packets tagged 5504 skip reassembly and go straight to the chain.
        if (key.equalsIgnoreCase("5504")) {
            HandlerBleDataResult baseResult = super.dispatch(rawPacket);
            return baseResult != null ? baseResult : decode(rawPacket);
        }

        // Continuation packets are buffered per 3-byte header until the last one arrives
        byte[] idBytes = new byte[3];
        System.arraycopy(rawPacket, 0, idBytes, 0, 3);
        key = ByteUtils.bytesToHex(idBytes);
        // Bit 7 of byte 5 means more fragments follow for this key.
        boolean hasNext = ((rawPacket[5] >> 7) & 1) == 1;
        result.hasNext = hasNext;

        // A zero byte 6 drops any buffer left for the key before this packet is used.
        if (rawPacket[6] == 0) {
            this.pendingPackets.remove(key);
        }

        if (hasNext) {
            byte[] existing = this.pendingPackets.get(key);
            if (existing == null || existing.length <= 0) {
                // The first fragment is stored without its last byte, and byte 5 is zeroed so the
                // assembled packet carries no more-follows bit or other flag bits.
                byte[] newData = new byte[rawPacket.length - 1];
                System.arraycopy(rawPacket, 0, newData, 0, rawPacket.length - 1);
                newData[5] = 0;
                this.pendingPackets.put(key, newData);
            } else {
                byte[] storedData = this.pendingPackets.get(key);
                byte[] copy = (byte[]) storedData.clone();
                // Each later fragment adds only its payload: bytes from index 7 up to, but not
                // including, its last byte, so a 20-byte fragment adds 12 bytes.
                storedData = Arrays.copyOf(storedData, storedData.length + rawPacket.length - 8);
                System.arraycopy(rawPacket, 7, storedData, copy.length, rawPacket.length - 8);
                this.pendingPackets.put(key, storedData);
            }
            // While fragments are pending, the caller gets an empty result with hasNext true and
            // no parser runs.
            return result;
        } else {
            HandlerBleDataResult dataResult;
            byte[] packet;
            byte[] existing = this.pendingPackets.get(key);
            if (existing == null || existing.length <= 0) {
                // With nothing buffered, the final packet is dispatched as it arrived.
                dataResult = super.dispatch(rawPacket);
            } else {
                byte[] storedData = this.pendingPackets.get(key);
                byte[] copy = (byte[]) storedData.clone();
                storedData = Arrays.copyOf(storedData, storedData.length + rawPacket.length - 8);
                System.arraycopy(rawPacket, 7, storedData, copy.length, rawPacket.length - 8);
                // The assembled bytes have no trailing byte, so PacketCodec.appendChecksum adds
                // one before the packet is parsed, and the buffer entry is removed.
                packet = PacketCodec.appendChecksum(storedData);
                this.pendingPackets.remove(key);
                dataResult = super.dispatch(packet);
            }

            // super.dispatch has just set rawData, which the fallback decode reads through
            // fillResultFromStatus.
            return dataResult != null ? dataResult : decode(rawPacket);
        }
    }

    @Override
    public boolean isSupported() {
        // Returning false makes BaseDataHandler.dispatch forward every packet to next instead of
        // calling decode here.
        return false;
    }

    @Override
    public HandlerBleDataResult decode(byte[] data) {
        // Writes byte 5 of the last dispatched packet into the current result and returns that
        // result.
        BleLog.debug("没人处理...");
        fillResultFromStatus();
        return result;
    }
}
