/*
 * Decodes day-level heart-rate records into HealthHeartRateV2 objects, one per byte array, and
 * stores them in result with hasNext false. A seven-byte header gives the date plus the current,
 * sliceHr, maximum and minimum heart rates. Each following byte pair is one hour's maximum and
 * minimum, timed from midnight of that date.
 */
package app.ble2;

import com.teldazo.bean.HealthHeartRateItemV2;
import com.teldazo.bean.HealthHeartRateV2;
import com.teldazo.ble.BleManager;
import com.teldazo.ble.HandlerBleDataResult;

import app.ble.BleDirs;
import app.ble.log.BleLog;
import app.ble.util.ByteUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.ConnectManager;

/**
 * 心率V2数据解析
 */

public class HeartRateV2Parser extends BaseDataReceiver {

    public HeartRateV2Parser(HandlerBleDataResult result) {
        super(result);
    }

    @Override
    public void onComplete(List<byte[]> dataList) {

        List<HealthHeartRateV2> heartRateItemList = new ArrayList<>();
        result.data = heartRateItemList;
        result.hasNext = false;

        BleLog.debug("心率V2数据接收完毕...共 " +dataList.size()+"组",BleDirs.BLE_DIR);
        for(int i=0;i<dataList.size();i++){
            byte[] value  = dataList.get(i);
            readIndex  = 0;
            HealthHeartRateV2 heartRateItem = new HealthHeartRateV2();
            // Bytes are read in order: year, month, day, then four heart-rate values, each from
            // month onward taken as unsigned through & 0xff.
            heartRateItem.year = 2000+ByteUtils.fromBcd(value[readIndex++]);
            heartRateItem.month = (value[readIndex++]&0xff);
            heartRateItem.day = (value[readIndex++]&0xff);
            heartRateItem.currentHr = (value[readIndex++]&0xff);//当前心率
            heartRateItem.sliceHr = (value[readIndex++]&0xff);
            heartRateItem.maxHr = (value[readIndex++]&0xff);//最高心率
            heartRateItem.minHr = (value[readIndex++]&0xff);//最低心率

            int size = (value.length-readIndex-1)/2;
            // The base time is midnight of the record's date, in seconds.
            long timestamp = ConnectManager.toTimestamp(heartRateItem.year,heartRateItem.month,heartRateItem.day,0,0,0);

            BleLog.debug("size:"+size+",dataLength:"+(value.length-readIndex-1),BleDirs.BLE_DIR);
            BleLog.print(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp * 1000L)));

            int index = 0;
            // Two bytes per entry and one entry per hour: index 0 is midnight, and index 3 is base
            // + 3 × 3600, which is 03:00.
            while (readIndex < value.length){
                HealthHeartRateItemV2 rateItem = new HealthHeartRateItemV2();
                rateItem.maxHr = value[readIndex++]&0xff;
                rateItem.minHr = value[readIndex++]&0xff;
                rateItem.time = timestamp + index * 60 * 60;//时间  秒
                index++;

                heartRateItem.items.add(rateItem);
            }

            heartRateItemList.add(heartRateItem);
        }

        BleLog.print("size:"+heartRateItemList.size());
        BleLog.printList(heartRateItemList);
        BleLog.debug("心率V2数据： " + heartRateItemList.toString(),"");
        if(timedOut){
            //超时
            BleManager.getInstance();
        }
    }
}
