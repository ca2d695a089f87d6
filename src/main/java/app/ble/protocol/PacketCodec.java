/*
 * Builds outgoing packets in one layout: a command prefix at bytes 0 to 2, a length at byte 4,
 * payload from byte 7, and a one-byte additive checksum appended at the end. buildPacket,
 * buildSimplePacket and buildShortPacket lay out the buffer, then each passes it to
 * appendChecksum; the remaining methods only delegate to these.
 */
package app.ble.protocol;

import java.util.Arrays;

public class PacketCodec {
    /**
     * Adds each byte as unsigned and keeps the low eight bits: 0x55 + 0x01 + 0x0F + 0x02 = 103 =
     * 0x67. An empty array gives 0.
     */
    public static byte checksum(byte[] data) {
        byte sum = 0;
        for (byte value : data) {
            sum = (byte) ((value & 255) + sum);
        }
        return (byte) (sum & 255);
    }

    /**
     * Needs at least five bytes, and writes the count of bytes after index 4 into the caller's own
     * array. The checksum is taken while the new last byte is still 0, so that slot adds nothing;
     * 7 bytes in gives length 2 and 8 bytes out.
     */
    public static byte[] appendChecksum(byte[] packet) {
        packet[4] = (byte) (packet.length - 5);
        byte[] withChecksum = Arrays.copyOf(packet, packet.length + 1);
        withChecksum[withChecksum.length - 1] = checksum(withChecksum);
        return withChecksum;
    }

    /**
     * Example: CMD_02_02 with fields 1 and {5, 6} gives a 10-byte buffer, length 5, checksum
     * 85+2+2+5+1+5+6 = 106 = 0x6A, and 11 bytes out.
     */
    public static byte[] buildPacket(byte[] header, Object... fields) {
        int i = 0;
        // Byte and Integer take one byte and arrays their length; any other type, null included,
        // takes none and is skipped when filling too.
        for (int i2 = 0; i2 < fields.length; i2++) {
            if ((fields[i2] instanceof Byte) || (fields[i2] instanceof Integer)) {
                i++;
            } else if (fields[i2] instanceof byte[]) {
                i += ((byte[]) fields[i2]).length;
            } else if (fields[i2] instanceof int[]) {
                i += ((int[]) fields[i2]).length;
            }
        }
        byte[] packet = new byte[(i + 7)];
        i = 0 + 7;
        for (int i3 = 0; i3 < fields.length; i3++) {
            if (fields[i3] instanceof Integer) {
                packet[i] = (byte) ((Integer) fields[i3]).intValue();
                i++;
            } else if (fields[i3] instanceof Byte) {
                packet[i] = ((Byte) fields[i3]).byteValue();
                i++;
            } else if (fields[i3] instanceof byte[]) {
                byte[] bytes = (byte[]) fields[i3];
                System.arraycopy(bytes, 0, packet, i, bytes.length);
                i += bytes.length;
            } else if (fields[i3] instanceof int[]) {
                int[] ints = (int[]) fields[i3];
                byte[] converted = new byte[ints.length];
                for (int i4 = 0; i4 < ints.length; i4++) {
                    converted[i4] = (byte) ints[i4];
                }
                System.arraycopy(converted, 0, packet, i, converted.length);
                i += converted.length;
            }
        }
        // The header is copied after the fields, so header bytes win where they overlap payload
        // from index 7.
        System.arraycopy(header, 0, packet, 0, header.length);
        return appendChecksum(packet);
    }

    public static byte[] buildSimplePacket(int value) {
        // The value goes at byte 7 under the CMD_04_01 prefix, with length 3, so nine bytes come
        // out.
        byte[] packet = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 3, (byte) 0, (byte) 0, (byte) value};
        System.arraycopy(Commands.CMD_04_01, 0, packet, 0, Commands.CMD_04_01.length);
        return appendChecksum(packet);
    }

    public static byte[] buildShortPacket(byte[] header) {
        // Zero payload, so eight bytes come out with length 2; a header longer than seven bytes
        // makes arraycopy throw.
        byte[] packet = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 2, (byte) 0, (byte) 0};
        System.arraycopy(header, 0, packet, 0, header.length);
        return appendChecksum(packet);
    }

    // Names callers use for the same packet steps.

    /** A packet whose header and length are already in place gets its checksum. */
    public static byte[] pack(byte[] packet) {
        return appendChecksum(packet);
    }

    public static byte[] addSumForInstruction(byte[] packet) {
        return appendChecksum(packet);
    }

    public static byte[] convert(byte[] packet) {
        return appendChecksum(packet);
    }

    /**
     * A bare three-byte command becomes a short packet; a longer buffer with its header copied in
     * gets its checksum.
     */
    public static byte[] encode(byte[] data) {
        // Inputs under seven bytes have no room for the length and payload layout, so they become
        // short packets; longer ones get byte 4 rewritten in place.
        if (data.length < 7) {
            return buildShortPacket(data);
        }
        return appendChecksum(data);
    }

    public static byte[] getSimpleData(int value) {
        return buildSimplePacket(value);
    }

    public static byte[] getLongData(byte[] header) {
        return buildShortPacket(header);
    }
}
