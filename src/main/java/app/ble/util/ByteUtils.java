package app.ble.util;

/**
 * Byte helpers of the watch protocol. Multi-byte numbers are big endian (high byte first), as the
 * length in packet bytes 3-4 is read; bit arrays hold one bit per element, highest bit first.
 */
public class ByteUtils {

    /** Big-endian value of up to four bytes. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < bytes.length && i < 4; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static int toInt(byte[] bytes) {
        return bytesToInt(bytes);
    }

    public static int toUInt16(byte[] bytes) {
        return bytesToInt(bytes) & 0xFFFF;
    }

    /** Id of a record from its four bytes: the unsigned number as text. */
    public static String bytesToId(byte[] bytes) {
        return String.valueOf(bytesToInt(bytes) & 0xFFFFFFFFL);
    }

    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }

    public static int decodeByte(byte b) {
        return b & 0xFF;
    }

    /** Two-digit BCD byte to its value: 0x23 gives 23. */
    public static int bcdToInt(byte b) {
        return ((b >> 4) & 0x0F) * 10 + (b & 0x0F);
    }

    public static int fromBcd(byte b) {
        return bcdToInt(b);
    }

    /** The varint continuation flag (top bit) of a byte. */
    public static int continuationBit(byte b) {
        return b & 0x80;
    }

    /** The eight bits of a byte, highest bit first. */
    public static byte[] byteToBits(byte b) {
        byte[] bits = new byte[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = (byte) ((b >> (7 - i)) & 1);
        }
        return bits;
    }

    public static byte[] toBits(byte b) {
        return byteToBits(b);
    }

    /** Bits, highest first, back to a number. */
    public static int bitsToInt(byte[] bits) {
        int value = 0;
        for (byte bit : bits) {
            value = (value << 1) | (bit & 1);
        }
        return value;
    }

    /** Bits (highest first, at most eight) packed into one byte. */
    public static byte checksumByte(byte[] bits) {
        return (byte) bitsToInt(bits);
    }

    /** As checksumByte: the switches a setting sends as bits of one byte. */
    public static byte checksumOf(byte[] bits) {
        return checksumByte(bits);
    }

    public static byte intToByte(int value) {
        return (byte) value;
    }

    /** The low length bytes of value, high byte first. */
    public static byte[] intToBytes(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[length - 1 - i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    public static byte[] shortToBytes(short value) {
        return intToBytes(value, 2);
    }

    /** Hex dump, one "XX " per byte. */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b & 0xFF));
        }
        return sb.toString().trim();
    }

    public static String toHex(byte[] bytes) {
        return toHexString(bytes);
    }

    public static String bytesToHex(byte[] bytes) {
        return toHexString(bytes);
    }

    public static String bytesToString(byte[] bytes) {
        return toHexString(bytes);
    }

    public static String format(byte[] bytes) {
        return toHexString(bytes);
    }

    /** MAC text "AA:BB:…" of six bytes, in the order sent. */
    public static String toMacString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
