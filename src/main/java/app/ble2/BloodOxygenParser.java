/*
 * Turns each reassembled blood-oxygen record into a HealthOxgenBlood entry with one timestamped
 * value per reading, and places the list in result.data.
 */
package app.ble2;

import com.teldazo.bean.HealthOxgenBlood;
import com.teldazo.ble.BleManager;
import com.teldazo.ble.HandlerBleDataResult;

import app.ble.log.BleLog;
import app.ble.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.ConnectManager;

public class BloodOxygenParser extends BaseDataReceiver {
    public BloodOxygenParser(HandlerBleDataResult result) {
        super(result);
    }

    @Override
    public void onComplete(List<byte[]> packets) {
        List<HealthOxgenBlood> bloods = new ArrayList<>();
        result.data = bloods;

        for (int i = 0; i < packets.size(); i++) {
            byte[] dstIndex = packets.get(i);
            readIndex = 0;
            HealthOxgenBlood blood = new HealthOxgenBlood();

            // The header is 5 bytes: a BCD year counted from 2000, then month, day, hour and
            // minute as unsigned bytes.
            blood.year = 2000 + ByteUtils.bcdToInt(dstIndex[readIndex++]);
            blood.month = dstIndex[readIndex++] & 0xff;
            blood.day = dstIndex[readIndex++] & 0xff;

            blood.hour = dstIndex[readIndex++] & 0xff;
            blood.minute = dstIndex[readIndex++] & 0xff;
            // Only logged; the loop below walks the 4-byte records directly.
            int size = (dstIndex.length - readIndex - 1) / 4;

            HealthOxgenBlood.Item item = new HealthOxgenBlood.Item();
            byte[] bytes = new byte[2];
            // The first 2-byte value is stamped with the header time itself; a record under 7
            // bytes yields no readings at all.
            if (readIndex + 2 <= dstIndex.length) {
                System.arraycopy(dstIndex, readIndex, bytes, 0, 2);
                item.value = ByteUtils.bytesToInt(bytes);
                item.time = ConnectManager.toTimestamp(blood.year, blood.month, blood.day, blood.hour, blood.minute, 0);
                readIndex += 2;
                blood.items.add(item);
            }

            BleLog.v("size:"+size+",dataLength:"+(dstIndex.length-readIndex-1));
            long time = item.time;
            // Each 4-byte record is a 2-byte minute delta followed by a 2-byte value. The deltas
            // accumulate (each times 60), so deltas 5 then 10 after a 10:00 header give 10:05 and
            // 10:15. One to three leftover bytes are skipped.
            while (readIndex + 4 <= dstIndex.length) {
                HealthOxgenBlood.Item item2 = new HealthOxgenBlood.Item();
                System.arraycopy(dstIndex, readIndex, bytes, 0, 2);
                time += ByteUtils.bytesToInt(bytes) * 60;
                item2.time = time;
                readIndex += 2;
                System.arraycopy(dstIndex, readIndex, bytes, 0, 2);
                item2.value = ByteUtils.bytesToInt(bytes);
                readIndex += 2;
                blood.items.add(item2);
            }

            // count reflects the readings actually decoded.
            blood.count = blood.items.size();
            bloods.add(blood);
        }

        BleLog.dump(bloods);
        BleLog.info("血氧数据： " + bloods.toString(), "");
        // fails when a sync timed out without a manager instance
        if (timedOut && BleManager.getInstance() == null) {
            throw new NullPointerException();
        }
    }
}
