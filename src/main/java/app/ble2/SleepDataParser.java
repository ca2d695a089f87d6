/*
 * Parses the sleep records from each received chunk into HealthSleep objects. A chunk starts with
 * one byte that is skipped, followed by records. Each record has start and end dates as year
 * offset from 2000, month, day, hour and minute, then a 4-byte total sleep time, a 2-byte item
 * count, and that many 5-byte items made of a state byte and a 4-byte time. A record's date comes
 * from its end date, and its hour and minute come from its start time. Runs of consecutive records
 * with the same date are grouped into lists. result.data is the list of all those groups, in chunk
 * order.
 */
package app.ble2;

import com.teldazo.bean.HealthSleep;
import com.teldazo.ble.BleManager;
import com.teldazo.ble.HandlerBleDataResult;

import app.ble.BleDirs;
import app.ble.log.BleLog;
import app.ble.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class SleepDataParser extends BaseDataReceiver {

    public SleepDataParser(HandlerBleDataResult result) {
        super(result);
    }

    @Override
    public void onComplete(List<byte[]> data) {
        List list = new ArrayList();
        this.result.data = list;
        BleLog.logToDir("睡眠数据接收完毕.....共 " + data.size(), BleDirs.BLE_SUBDIR_PATH);
        byte[] bs;
        for (int n = 0; n < data.size(); n++) {
            bs = data.get(n);
            this.readIndex = 0;
            List data2 = new ArrayList();
            // the first byte is read but not used
            byte header = bs[this.readIndex++];
            byte[] dst;
            // Stops with one unread byte left, so the last byte of a chunk never starts a record.
            while (this.readIndex < bs.length - 1) {

                HealthSleep healthSleep = new HealthSleep();
                try {
                    // The fixed part of a record is 16 bytes (10 date bytes, a 4-byte total, a
                    // 2-byte count), so a record with itemSize 3 spans 16 + 3×5 = 31 bytes.
                    int t4 = this.readIndex;
                    this.readIndex++;
                    healthSleep.sYear = ByteUtils.byteToInt(bs[t4]) + 2000;
                    int t3 = this.readIndex;
                    this.readIndex++;
                    healthSleep.sMonth = bs[t3] & 255;
                    int t2 = this.readIndex;
                    this.readIndex++;
                    healthSleep.sDay = bs[t2] & 255;
                    int t1 = this.readIndex;
                    this.readIndex++;
                    healthSleep.sHour = bs[t1] & 255;
                    int t = this.readIndex;
                    this.readIndex++;
                    healthSleep.sMinute = bs[t] & 255;
                    t = this.readIndex;
                    this.readIndex++;
                    healthSleep.eYear = (bs[t] & 255) + 2000;
                    t = this.readIndex;
                    this.readIndex++;
                    healthSleep.eMonth = bs[t] & 255;
                    t = this.readIndex;
                    this.readIndex++;
                    healthSleep.eDay = bs[t] & 255;
                    t = this.readIndex;
                    this.readIndex++;
                    healthSleep.eHour = bs[t] & 255;
                    t = this.readIndex;
                    this.readIndex++;
                    healthSleep.eMinute = bs[t] & 255;
                    // The date used for grouping is the end day, so a session that crosses
                    // midnight is filed under the day it ends.
                    healthSleep.year = healthSleep.eYear;
                    healthSleep.month = healthSleep.eMonth;
                    healthSleep.day = healthSleep.eDay;
                    healthSleep.minute = healthSleep.sMinute;
                    healthSleep.hour = healthSleep.sHour;
                    dst = new byte[4];
                    System.arraycopy(bs, this.readIndex, dst, 0, dst.length);
                    this.readIndex += dst.length;
                    healthSleep.totalSleepTime = ByteUtils.bytesToInt(dst);
                    dst = new byte[2];
                    System.arraycopy(bs, this.readIndex, dst, 0, dst.length);
                    this.readIndex += dst.length;
                    healthSleep.itemSize = ByteUtils.bytesToInt(dst);
                    // t5 is computed only for the log line and is then reused as the item counter.
                    int t5 = (bs.length - this.readIndex) - 1;
                    dst = new byte[4];
                    BleLog.logToDir("sleep.itemSize:" + healthSleep.itemSize + ",dataLength:" + t5, BleDirs.BLE_DIR);
                    for (t5 = 0; t5 < healthSleep.itemSize; t5++) {
                        HealthSleep.Item item = new HealthSleep.Item();
                        int t7 = this.readIndex;
                        this.readIndex++;
                        item.state = bs[t7] & 255;
                        // The same 4-byte buffer is refilled for every item's time.
                        System.arraycopy(bs, this.readIndex, dst, 0, dst.length);
                        this.readIndex += dst.length;
                        item.time = ByteUtils.bytesToInt(dst);
                        healthSleep.items.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BleLog.logToDir(e.toString(), BleDirs.BLE_DIR);
                    // A read past the end throws here, so the partial record is dropped and the
                    // rest of this chunk is skipped; later chunks are still parsed.
                    break;
                }
                // Each record is compared only with the first record of the latest group, so
                // records ending on 5th, 5th, 6th and 5th give [[r1,r2],[r3],[r4]].
                if (data2.isEmpty()) {
                    List t13 = new ArrayList();
                    t13.add(healthSleep);
                    data2.add(t13);
                } else {
                    List t13 = (List) data2.get(data2.size() - 1);
                    HealthSleep sl = (HealthSleep) t13.get(0);
                    if (sl.year == healthSleep.year && sl.month == healthSleep.month && sl.day == healthSleep.day) {
                        t13.add(healthSleep);
                    } else {
                        t13 = new ArrayList();
                        t13.add(healthSleep);
                        data2.add(t13);
                    }
                }
            }
            // Groups are rebuilt for each chunk, so the same date in two chunks yields two
            // separate groups.
            list.addAll(data2);
        }
        this.result.hasNext = false;
        if (this.timedOut) {
            BleManager.getInstance();
        }
        BleLog.logToDir("睡眠数据： " + list.toString(), "");
    }
}
