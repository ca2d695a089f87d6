/*
 * Decodes V2 blood-oxygen records into HealthOxgenBlood entries, each holding a daily summary
 * header and hourly max/min pairs, and stores the list in result.data.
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

public class BloodOxygenV2Parser extends BaseDataReceiver {
    public BloodOxygenV2Parser(HandlerBleDataResult result) {
        super(result);
    }

    @Override
    public void onComplete(List<byte[]> packets) {
        List<HealthOxgenBlood> bloods = new ArrayList<>();
        result.data = bloods;
        for (int i = 0; i < packets.size(); i++) {
            byte[] bytes = packets.get(i);
            readIndex = 0;
            HealthOxgenBlood blood = new HealthOxgenBlood();
            blood.year = 2000 + ByteUtils.bcdToInt(bytes[readIndex++]);
            blood.month = bytes[readIndex++] & 0xff;
            blood.day = bytes[readIndex++] & 0xff;

            blood.hour = bytes[readIndex++] & 0xff;
            blood.minute = bytes[readIndex++] & 0xff;
            // The header is 10 bytes: date and time, the last value, a 2-byte count, then max and
            // min.
            blood.lastValue = bytes[readIndex++] & 0xff;

            byte[] bytes1 = new byte[2];
            bytes1[0] = bytes[readIndex++];
            bytes1[1] = bytes[readIndex++];

            // count comes from the header and is not checked against the pairs decoded below.
            blood.count = ByteUtils.bytesToInt(bytes1);
            blood.maxValue = bytes[readIndex++] & 0xff;
            blood.minValue = bytes[readIndex++] & 0xff;

            // Pairs are stamped from midnight of the header day, one hour apart, so the third pair
            // gets midnight plus 2*3600.
            long time = ConnectManager.toTimestamp(blood.year, blood.month, blood.day, 0, 0, 0);
            int hour = 0;
            // An odd leftover byte makes the second read throw. finishReceive catches it, and
            // result.data keeps the entries already added.
            while (readIndex < bytes.length) {
                HealthOxgenBlood.Item item = new HealthOxgenBlood.Item();
                int b1 = bytes[readIndex++] & 0xff;
                int b2 = bytes[readIndex++] & 0xff;
                item.max = b1;
                item.min = b2;

                item.time = time + (hour * 60 * 60);
                hour++;
                blood.items.add(item);
            }

            bloods.add(blood);
        }

        BleLog.info("血氧V2数据： " + bloods.toString(), "");

        // fails when a sync timed out without a manager instance
        if (timedOut && BleManager.getInstance() == null) {
            throw new NullPointerException();
        }
    }
}
