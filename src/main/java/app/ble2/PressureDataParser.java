/*
 * Builds pressure records from the data chunks received for a transfer. Each chunk becomes one
 * HealthPressed whose items are read in 8-byte steps: a 2-byte year, then month, day, hour,
 * minute, ssValue and fzValue, one byte each and unsigned. When all chunks are read, result.data
 * is the list holding one HealthPressed per chunk.
 */
package app.ble2;

import com.teldazo.bean.HealthPressed;
import com.teldazo.ble.BleManager;
import com.teldazo.ble.HandlerBleDataResult;

import app.ble.log.BleLog;
import app.ble.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class PressureDataParser extends BaseDataReceiver {
    public PressureDataParser(HandlerBleDataResult result) {
        super(result);
    }

    @Override
    public void onComplete(List<byte[]> data) {
        HandlerBleDataResult result = this.result;
        List totalData = new ArrayList();
        result.data = totalData;
        for (byte[] d : data) {
            HealthPressed healthPressed = new HealthPressed();
            // result.data briefly points at the record being built and is set back to the full
            // list after the loop.
            this.result.data = healthPressed;
            readIndex = 0;
            int dataLength = d.length;
            if (dataLength < 0) {
                return;
            }
            // The last byte of a chunk is never counted, so a 17-byte chunk gives (17-1)/8 = 2
            // items, and a chunk of 8 bytes or fewer gives none.
            int size = (dataLength + 0 - 1) / 8;
            BleLog.debug("size:" + size + ",dataLength:" + ((dataLength - readIndex) - 1));
            // The second condition needs more than 8 bytes left, which also stops the read early
            // if size overshoots the data.
            for (int i = 0; i < size && (readIndex + 8) < d.length; i++) {
                HealthPressed.Item item = new HealthPressed.Item();
                byte[] dst = new byte[2];
                System.arraycopy(d, readIndex, dst, 0, 2);
                item.year = ByteUtils.bytesToInt(dst);
                readIndex += 2;
                item.month = d[readIndex++] & 255;
                item.day = d[readIndex++] & 255;
                item.hour = d[readIndex++] & 255;
                item.minute = d[readIndex++] & 255;
                item.ssValue = d[readIndex++] & 255;
                item.fzValue = d[readIndex++] & 255;
                healthPressed.items.add(item);
            }
            BleLog.logObject(healthPressed);
            totalData.add(healthPressed);
        }
        result.data = totalData;
        BleLog.logToDir("压力数据： " + totalData.toString(), "");
        if (this.timedOut) {
            BleManager.getInstance();
        }
    }
}
