/*
 * Walks the bytes one length-type-data structure at a time and files each into the public fields;
 * unknown types are skipped by their length. uuidOf expands 2-, 4- or 16-byte UUID fields,
 * addUuids repeats it over a list, and copy gives each data field its own array.
 */
package app.ble.scan;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Advertisement data split into its fields (Bluetooth core spec AD structures: length, type,
 * data).
 */
public class ScanRecord {
    /**
     * uuidOf puts a 16- or 32-bit value before this tail as eight hex digits.
     */
    private static final String BASE_UUID_TAIL = "-0000-1000-8000-00805f9b34fb";

    /**
     * Null, not empty, when no UUID is listed.
     */
    public List<ParcelUuid> serviceUuids;
    public SparseArray<byte[]> manufacturerSpecificData = new SparseArray<>();
    public Map<ParcelUuid, byte[]> serviceData = new HashMap<>();
    public String deviceName;
    public byte[] bytes;

    /** Parses raw advertisement bytes; a malformed tail is ignored, null gives null. */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        ScanRecord record = new ScanRecord();
        record.bytes = scanRecord;
        List<ParcelUuid> uuids = new ArrayList<>();
        int index = 0;
        while (index < scanRecord.length) {
            // The length byte counts the type byte plus the data.
            int length = scanRecord[index++] & 0xFF;
            // A zero length, or a structure running past the end, stops parsing; the fields read
            // so far are kept.
            if (length == 0 || index + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[index] & 0xFF;
            int start = index + 1;
            int dataLength = length - 1;
            // Types 0x02-0x07 are lists of 16-, 32- and 128-bit service UUIDs, 0x08/0x09 the local
            // name, 0x16 16-bit service data and 0xFF manufacturer data.
            switch (type) {
                case 0x02:
                case 0x03:
                    addUuids(scanRecord, start, dataLength, 2, uuids);
                    break;
                case 0x04:
                case 0x05:
                    addUuids(scanRecord, start, dataLength, 4, uuids);
                    break;
                case 0x06:
                case 0x07:
                    addUuids(scanRecord, start, dataLength, 16, uuids);
                    break;
                case 0x08:
                case 0x09:
                    record.deviceName = new String(scanRecord, start, dataLength, StandardCharsets.UTF_8);
                    break;
                case 0x16:
                    if (dataLength >= 2) {
                        ParcelUuid uuid = uuidOf(scanRecord, start, 2);
                        record.serviceData.put(uuid, copy(scanRecord, start + 2, dataLength - 2));
                    }
                    break;
                case 0xFF:
                    if (dataLength >= 2) {
                        // The company id comes from the first two data bytes, little endian: 0x34
                        // 0x12 gives 0x1234. A repeated id overwrites the earlier entry.
                        int id = ((scanRecord[start + 1] & 0xFF) << 8) | (scanRecord[start] & 0xFF);
                        record.manufacturerSpecificData.put(id, copy(scanRecord, start + 2, dataLength - 2));
                    }
                    break;
                default:
                    break;
            }
            // index is at the type byte, so adding length reaches the next length byte.
            index += length;
        }
        record.serviceUuids = uuids.isEmpty() ? null : uuids;
        return record;
    }

    private static void addUuids(byte[] data, int start, int length, int size, List<ParcelUuid> out) {
        // Only whole UUIDs are read: 5 data bytes of 16-bit UUIDs give two UUIDs and drop the last
        // byte.
        for (int i = start; i + size <= start + length; i += size) {
            out.add(uuidOf(data, i, size));
        }
    }

    /** 16- and 32-bit UUIDs are little endian and expand with the Bluetooth base UUID. */
    private static ParcelUuid uuidOf(byte[] data, int start, int size) {
        if (size == 16) {
            StringBuilder hex = new StringBuilder();
            // 128-bit UUIDs arrive little endian, so the bytes are read last to first and then
            // dashed 8-4-4-4-12.
            for (int i = start + 15; i >= start; i--) {
                hex.append(String.format("%02x", data[i] & 0xFF));
            }
            String s = hex.toString();
            return ParcelUuid.fromString(s.substring(0, 8) + "-" + s.substring(8, 12) + "-" + s.substring(12, 16)
                    + "-" + s.substring(16, 20) + "-" + s.substring(20));
        }
        long value = 0;
        for (int i = size - 1; i >= 0; i--) {
            // For example, 0x34 0x12 gives 0x1234, which prints as 00001234 before the base tail.
            value = (value << 8) | (data[start + i] & 0xFF);
        }
        return ParcelUuid.fromString(String.format("%08x", value) + BASE_UUID_TAIL);
    }

    private static byte[] copy(byte[] data, int start, int length) {
        byte[] out = new byte[length];
        System.arraycopy(data, start, out, 0, length);
        return out;
    }
}
