/*
 * Decodes file-transfer OTA replies in group 0x0A. The 0x81 info reply builds an OtaInfo in a new
 * result, stores it in the inherited result field and returns it. Any other packet type is handled
 * by fillResultFromStatus, and decode then returns whatever the result field holds.
 */
package app.ble2;

import com.teldazo.bean.OtaInfo;
import com.teldazo.ble.HandlerBleDataResult;

import app.ble.BleDirs;
import app.ble.log.BleLog;
import app.ble.util.ByteUtils;
import app.text.TextBuilders;

/**
 * 响应一级命令：0x0A（文件传输OTA升级命令）
 */
public class OtaResponseParser extends BaseDataHandler {
    public OtaResponseParser(BaseDataHandler handler) {
        super(handler);
    }

    @Override
    public boolean isSupported() {
        // 命令一级为：0x0A
        return groupId == 0x0A;
    }

    @Override
    public HandlerBleDataResult decode(byte[] value) {
        BleLog.log("文件传输OTA升级命令..............", BleDirs.LOG_DIR);
        switch (packetType) {
            case (byte) 0x81:
                // This local variable shadows the inherited result field until the return
                // statement assigns it to the field.
                HandlerBleDataResult result = new HandlerBleDataResult();
                OtaInfo data = new OtaInfo();
                result.data = data;
                byte[] temp = new byte[2];
                // These fields are read from the value argument: the two-byte bytes field at
                // offsets 7-8 via ByteUtils.toInt, then count, timeout and type as unsigned bytes
                // at 9, 10 and 11.
                System.arraycopy(value, 7, temp, 0, temp.length);
                data.bytes = ByteUtils.toInt(temp);
                data.count = value[9] & 0xFF;
                data.timeout = value[10] & 0xFF;
                data.type = value[11] & 0xFF;
                BleLog.log(TextBuilders.newBuilderFrom("文件传输OTA信息:").append(data.toString()).toString(), BleDirs.LOG_DIR);
                return this.result = result;
            default:
                fillResultFromStatus();
                break;
        }
        return this.result;
    }
}
