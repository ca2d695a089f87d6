/*
 * Builds daily activity records from the received chunks, one HealthSport per chunk. A chunk opens
 * with a 5-byte header: year offset from 2000, month, day, hour and minute. After it come 6-byte
 * items, each holding a 2-byte step count, calorie count and distance. result.data is the list of
 * records in chunk order, and hasNext is cleared before parsing starts.
 */
package app.ble2;

import com.teldazo.bean.HealthSport;
import com.teldazo.bean.HealthSportItem;
import com.teldazo.ble.BleManager;
import com.teldazo.ble.HandlerBleDataResult;

import app.ble.BleDirs;
import app.ble.log.BleLog;
import app.ble.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class SportDataParser extends BaseDataReceiver {

    public SportDataParser(HandlerBleDataResult result) {
        super(result);
    }

    @Override
    public void onComplete(List<byte[]> data) {
        List list = new ArrayList();
        this.result.data = list;
        this.result.hasNext = false;
        List sportList = list;
        BleLog.logToDir("步数数据接收完毕...共 " + data.size(), BleDirs.BLE_DIR);

        HealthSport healthSport;
        for (int n = 0; n < data.size(); n++) {
            this.readIndex = 0;
            byte[] bs = data.get(n);
            healthSport = new HealthSport();
            int t3 = this.readIndex;
            this.readIndex++;
            healthSport.year = ByteUtils.byteToInt(bs[t3]) + 2000;
            int t2 = this.readIndex;
            this.readIndex++;
            healthSport.month = bs[t2] & 255;
            int t1 = this.readIndex;
            this.readIndex++;
            healthSport.day = bs[t1] & 255;
            int t = this.readIndex;
            this.readIndex++;
            healthSport.hour = bs[t] & 255;
            t = this.readIndex;
            this.readIndex++;
            healthSport.minute = bs[t] & 255;
            // Any bytes left over after the last full 6-byte item are ignored, so a 23-byte chunk
            // gives (23-5)/6 = 3 items.
            t = (bs.length - 5) / 6;
            // One 2-byte buffer is refilled for the step, calorie and distance fields in turn.
            byte[] dst = new byte[2];
            BleLog.logToDir("size:" + t + ",dataLength:" + ((bs.length - this.readIndex) - 1), BleDirs.BLE_DIR);
            // The bounds check stops reading once fewer than 6 bytes remain, even if the computed
            // count is larger.
            for (int index = 0; index < t && (this.readIndex + 6) <= bs.length; index++) {
                HealthSportItem item = new HealthSportItem();
                System.arraycopy(bs, this.readIndex, dst, 0, dst.length);
                this.readIndex += dst.length;
                item.step = ByteUtils.bytesToInt(dst);
                System.arraycopy(bs, this.readIndex, dst, 0, dst.length);
                this.readIndex += dst.length;
                item.calorie = ByteUtils.bytesToInt(dst);
                System.arraycopy(bs, this.readIndex, dst, 0, dst.length);
                this.readIndex += dst.length;
                item.distance = ByteUtils.bytesToInt(dst);
                healthSport.items.add(item);
            }
            list.add(healthSport);
            BleLog.logToDir(healthSport.toString(), BleDirs.BLE_DEFAULT_DIR);
        }
        BleLog.logToDir("全天步数、卡路里、距离数据：" + sportList.toString(), "");
        if (this.timedOut) {
            BleManager.getInstance();
        }
    }
}
