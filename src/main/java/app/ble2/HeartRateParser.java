/*
 * Decodes collected heart-rate records into HealthHeartRate objects, one per byte array, and
 * stores the list in result with hasNext false. Each record has a fixed header giving a start time
 * and a first heart rate. Pairs of varints follow, each holding a time delta and a heart-rate
 * change that are added to the previous entry. hasSeconds selects whether the header carries
 * seconds and whether deltas are in seconds or minutes.
 */
package app.ble2;

import com.teldazo.bean.HealthHeartRate;
import com.teldazo.bean.HealthHeartRateItem;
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
 * 心率数据解析
 */

public class HeartRateParser extends BaseDataReceiver {

    /**
     * Must be set before onComplete, since it changes both the header layout and the unit of every
     * time delta.
     */
    public boolean hasSeconds;

    public HeartRateParser(HandlerBleDataResult result) {
        super(result);
    }

    @Override
    public void onComplete(List<byte[]> dataList) {

        List<HealthHeartRate> heartRateItemList = new ArrayList<>();

        // The list is attached to result before it is filled, so result sees every record added
        // below.
        result.data = heartRateItemList;
        result.hasNext = false;
        BleLog.debug("心率数据接收完毕...共 " +dataList.size()+"组",BleDirs.BLE_DIR);
        for(int i=0;i<dataList.size();i++){
            byte[] value  = dataList.get(i);
            readIndex  = 0;
            HealthHeartRate heartRateItem = new HealthHeartRate();
            heartRateItem.year = 2000+ByteUtils.fromBcd(value[readIndex++]);

            heartRateItem.month = (value[readIndex++]&0xff);

            heartRateItem.day = (value[readIndex++]&0xff);

            heartRateItem.hour = (value[readIndex++]&0xff);

            heartRateItem.minute = (value[readIndex++]&0xff);

            // The sixth byte is seconds when hasSeconds is set and sliceHr otherwise; either way,
            // the heart rate is the seventh byte.
            if(hasSeconds){
                heartRateItem.seconde= (value[readIndex++]&0xff);
            }else{
                heartRateItem.sliceHr = (value[readIndex++]&0xff);
            }
            heartRateItem.hr = (value[readIndex++]&0xff);

            int size = (value.length-readIndex-1)/3;
            long timestamp = ConnectManager.toTimestamp(heartRateItem.year,heartRateItem.month,heartRateItem.day,heartRateItem.hour,heartRateItem.minute,heartRateItem.seconde);

            //真实心率
            int realHr = heartRateItem.hr;
            BleLog.debug("size:"+size+",dataLength:"+(value.length-readIndex-1),BleDirs.BLE_DIR);
            //第一个
            BleLog.print(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp * 1000L)));
            // The header's time and heart rate become the first item. Timestamps here are in
            // seconds, hence the × 1000 for Date above.
            HealthHeartRateItem firstItem = new HealthHeartRateItem();
            firstItem.hr = realHr;
            firstItem.time = timestamp;//秒
            heartRateItem.items.add(firstItem);

            while (readIndex < value.length){
                HealthHeartRateItem rateItem = new HealthHeartRateItem();
                int[] timeSpace = readVarint(value,readIndex);//时间差
                // Element 0 of readVarint's result is used as the last index it consumed, so
                // reading resumes one past it; element 1 is the decoded value.
                readIndex = timeSpace[0]+1;
                if(hasSeconds){
                    rateItem.time = timeSpace[1] + timestamp;//时间差  秒
                }else{
                    // In minute mode, a start of 10:00 with deltas 5 and 5 gives items at 10:05
                    // and 10:10. A heart rate of 80 with changes 2 and 3 gives 82 and 85.
                    rateItem.time = timeSpace[1]*60 + timestamp;//时间差  分钟
                }

                timestamp  = rateItem.time;//保存这一次的时间，用于计算下一次的时间、计算公式：秒值+这次的时间
                int[] hrChange = readVarint(value,readIndex);//心率改变值
                readIndex = hrChange[0]+1;
                realHr = realHr+hrChange[1];
                rateItem.hr = realHr;//真实心率、计算公式：心率改变值+这次的心率
                heartRateItem.items.add(rateItem);
            }

            heartRateItemList.add(heartRateItem);
        }



        BleLog.print("size:"+heartRateItemList.size());
        BleLog.printList(heartRateItemList);
        BleLog.debug("心率数据： " + heartRateItemList.toString(),"");
        if(timedOut){
            //超时
            BleManager.getInstance();
        }
    }
}
