/*
 * Decodes replies in the dial-face command group (group 0x0C). The local dial read reply (0xC1)
 * yields a Dialplate holding two unsigned 16-bit ids, and every other packet type goes to
 * fillResultFromStatus.
 */
package app.ble2;

import com.teldazo.bean.Dialplate;
import com.teldazo.ble.HandlerBleDataResult;

import app.ble.log.BleLog;
import app.ble.util.ByteUtils;
import app.text.TextBuilders;

import java.util.Arrays;

/**
 * 响应一级命令：0x0C（表盘命令）
 */
public class DialplateResponseParser extends BaseDataHandler {
    public DialplateResponseParser(BaseDataHandler handler) {
        super(handler);
    }

    @Override
    public boolean isSupported() {
        // 表盘命令一级为：0x0C
        return groupId == 0x0C;
    }

    @Override
    public HandlerBleDataResult decode(byte[] value) {
        result = new HandlerBleDataResult();
        switch (packetType) {
            case (byte) 0xC1:
                // 本地表盘读取回复
                Dialplate dialplate = new Dialplate();
                result.data = dialplate;
                // mainId is read from offsets 7-8 and subId from 9-10. copyOfRange zero-pads past
                // the array end, so a short packet gives 0 rather than throwing.
                reserved = 7;
                byte[] read = Arrays.copyOfRange(rawData, reserved, reserved + 2);
                reserved += read.length;
                dialplate.mainId = ByteUtils.toUInt16(read);
                read = Arrays.copyOfRange(rawData, reserved, reserved + 2);
                reserved += read.length;
                dialplate.subId = ByteUtils.toUInt16(read);
                BleLog.log(TextBuilders.newBuilderFrom("本地表盘读取回复：").append(dialplate.toString()).toString(), "");
                break;
            default:
                fillResultFromStatus();
                break;
        }
        return result;
    }
}
