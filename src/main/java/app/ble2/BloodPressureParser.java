/*
 * Decodes each reassembled blood-pressure record into a HealthOxgenPressed entry of 6-byte
 * readings and stores the list in result.data.
 */
package app.ble2;

import com.teldazo.bean.HealthOxgenPressed;
import com.teldazo.ble.BleManager;
import com.teldazo.ble.HandlerBleDataResult;

import app.ble.BleDirs;
import app.ble.log.BleLog;
import app.ble.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureParser extends BaseDataReceiver {
    public BloodPressureParser(HandlerBleDataResult result) {
        super(result);
    }

    @Override
    public void onComplete(List<byte[]> packets) {
        List<HealthOxgenPressed> pressures = new ArrayList<>();
        result.data = pressures;

        BleLog.info("血压数据接收完毕....." + "共 " + packets.size(), BleDirs.BLE_DIR);
        // One 2-byte scratch buffer serves every field, since each copy overwrites both bytes.
        byte[] bytes = new byte[2];
        for (int i = 0; i < packets.size(); i++) {
            byte[] dstIndex = packets.get(i);
            readIndex = 0;
            HealthOxgenPressed pressed = new HealthOxgenPressed();
            pressed.year = 2000 + ByteUtils.bcdToInt(dstIndex[readIndex++]);
            pressed.month = dstIndex[readIndex++] & 0xff;
            pressed.day = dstIndex[readIndex++] & 0xff;
            pressed.hour = dstIndex[readIndex++] & 0xff;
            pressed.minute = dstIndex[readIndex++] & 0xff;

            // After the 5-byte header, one trailing byte is held back before dividing into 6-byte
            // readings. A 24-byte record gives (24-5-1)/6 = 3 readings covering bytes 5 to 22, and
            // a 23-byte record gives 2.
            int size = (dstIndex.length - readIndex - 1) / 6;

            BleLog.info("size:" + size + ",dataLength:" + (dstIndex.length - readIndex - 1), BleDirs.BLE_DIR);
            for (int j = 0; j < size; j++) {
                HealthOxgenPressed.Item item = new HealthOxgenPressed.Item();

                // Each reading is three 2-byte fields in order: ssValue, fzValue, timeOffset.
                System.arraycopy(dstIndex, readIndex, bytes, 0, 2);
                readIndex += 2;
                item.ssValue = ByteUtils.bytesToInt(bytes);

                System.arraycopy(dstIndex, readIndex, bytes, 0, 2);
                readIndex += 2;
                item.fzValue = ByteUtils.bytesToInt(bytes);

                System.arraycopy(dstIndex, readIndex, bytes, 0, 2);
                readIndex += 2;
                item.timeOffset = ByteUtils.bytesToInt(bytes);

                pressed.items.add(item);
            }
            // A 5- or 6-byte record gives size 0 and an entry with no readings; shorter records
            // throw while reading the header.
            pressures.add(pressed);
        }
        BleLog.info("血压数据：" + pressures.toString(),"");
        // fails when a sync timed out without a manager instance
        if (timedOut && BleManager.getInstance() == null) {
            throw new NullPointerException();
        }
    }
}
