/*
 * Converts between strings and UTF-8 bytes, treating null as empty, and forwards hex dumps and
 * decimal rounding.
 */
package app.ble.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;

/**
 * Text fields of the watch protocol are UTF-8.
 */
public class StringUtil {

    public static byte[] toBytes(String text) {
        // Null text gives an empty array, never null.
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] stringToBytes(String text) {
        return toBytes(text);
    }

    public static String bytesToString(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    public static String toHexString(byte[] bytes) {
        return ByteUtils.toHexString(bytes);
    }

    /** value rounded half up to the given number of decimals. */
    public static double formatDecimal(double value, int digits) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675 rounded to two digits
        // gives 2.67, because 2.675 is stored just below itself.
        return new BigDecimal(value).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    public static double formatDouble(double value, int digits) {
        return formatDecimal(value, digits);
    }
}
