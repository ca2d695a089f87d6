/*
 * Decodes device replies in the basic command group (group 0x01) into bean objects for the caller.
 * decode switches on the third byte of the incoming array and reads fields at fixed offsets of the
 * inherited rawData buffer. It stores each decoded bean in a fresh HandlerBleDataResult held in
 * the inherited result field, logs it and returns that same object. The inherited reserved field
 * is the moving read cursor for multi-field replies. The two helpers at the bottom read a
 * length-counted function table and length-prefixed strings, and subtypes with no case go to the
 * inherited fillResultFromStatus.
 */
package app.ble2;

import com.teldazo.bean.BindState;
import com.teldazo.bean.ConParam;
import com.teldazo.bean.DeviceMac;
import com.teldazo.bean.DevicePower;
import com.teldazo.bean.DeviceVersion;
import com.teldazo.bean.ImeiImsi;
import com.teldazo.bean.OTAState;
import com.teldazo.bean.StarState;
import com.teldazo.bean.WatchFunctionList;
import com.teldazo.ble.HandlerBleDataResult;

import app.ble.BleCommander;
import app.ble.BleDirs;
import app.ble.log.BleLog;
import app.ble.callback.ProgressListener;
import app.ble.util.ByteUtils;
import app.text.TextBuilders;

import java.util.Arrays;

/**
 * 响应一级命令：0x01（基础命令）
 */
public class BasicResponseParser extends BaseDataHandler {
    public BasicResponseParser(BaseDataHandler handler) {
        // 不链接下一个处理器
        super(null);
    }

    @Override
    public boolean isSupported() {
        // 基础命令一级为：0x01
        return groupId == 0x01;
    }

    @Override
    public HandlerBleDataResult decode(byte[] value) {
        BleLog.log("收到基础命令回复.......", BleDirs.LOG_DIR);
        // A new result object is made on every call, and every branch writes into it; decode
        // returns this same object.
        result = new HandlerBleDataResult();
        // 命令类型取自传入数据的第3个字节
        switch (value[2]) {
            // These three acknowledgements return the empty result with no data set.
            case (byte) 0x81:
            case (byte) 0x86:
            case (byte) 0xC6:
                // 不做处理
                break;
            case (byte) 0x82:
                // 设备固件信息
                DeviceVersion deviceVersion = new DeviceVersion();
                // Version bytes start at offset 8 and are read in pairs as major.minor. Because of
                // the try block, a packet too short for all eight bytes stops parsing at the first
                // missing byte and keeps the strings already set.
                reserved = 8;
                try {
                    deviceVersion.devVesion = ByteUtils.toUnsignedInt(rawData[reserved++]) + "."+ (rawData[reserved++] & 0xFF);
                    int softM = rawData[reserved++] & 0xFF;
                    int softL = rawData[reserved++] & 0xFF;
                    // The minor software number is zero-padded to two digits: softM 1 and softL 5
                    // give "1.05", while softL 12 gives "1.12".
                    deviceVersion.softVersion = "" + softM + "." + (softL < 10 ? ("0" + softL) : softL);
                    deviceVersion.fontVersion = "" + (rawData[reserved++] & 0xFF) + "." + (rawData[reserved++] & 0xFF);
                    deviceVersion.picVersion = "" + (rawData[reserved++] & 0xFF )+ "." + (rawData[reserved++] & 0xFF);
                } catch (Exception e) {
                }
                BleLog.log(TextBuilders.newBuilderFrom("设备信息回复：").append(deviceVersion.toString()).toString(), "");
                result.data = deviceVersion;
                break;
            case (byte) 0x83:
                // 获取电量信息
                DevicePower power = new DevicePower();
                // Battery level is at offset 7 and charge state at offset 8, both read as unsigned
                // values.
                power.engry = ByteUtils.toUnsignedInt(rawData[7]);
                power.state = rawData[8] & 0xFF;
                result.data = power;
                BleLog.log(TextBuilders.newBuilderFrom("设备电量回复：").append(power.toString()).toString(), "");
                break;
            case (byte) 0x84:
                // 绑定
                BleLog.log(TextBuilders.newBuilderFrom("设备绑定回复：").append(rawData[5] == 0 ? true : false).toString(), "");
                fillResultFromStatus();
                break;
            case (byte) 0x85:
                // 解绑
                BleLog.log(TextBuilders.newBuilderFrom("设备解绑回复：").append(rawData[5] == 0 ? true : false).toString(), "");
                fillResultFromStatus();
                break;
            case (byte) 0x87:
                // 获取设备mac地址
                DeviceMac mac = new DeviceMac();
                mac.type = ByteUtils.toInt(new byte[]{rawData[7], rawData[8]});
                // The type is the two bytes at offsets 7-8. The six bytes at offsets 9-14 are
                // formatted as MAC text and appended to whatever mac already holds.
                mac.mac += ByteUtils.toMacString(Arrays.copyOfRange(rawData, 9, 15));
                result.data = mac;
                BleLog.log("获取设备MAC地址回复：" + mac, "");
                break;
            case (byte) 0x88:
                // 读取星历的状态
                StarState data = new StarState();
                // State is at offset 5 and hour at offset 6, earlier in the packet than the
                // payload of most replies here.
                data.state = ByteUtils.toUnsignedInt(rawData[5]);
                data.hour = rawData[6] & 0xFF;
                result.data = data;
                BleLog.log("获取星历状态回复：" + data, "");
                break;
            case (byte) 0x89:
                // No payload bytes are read for this subtype, so an empty ImeiImsi is returned.
                ImeiImsi sn = new ImeiImsi();
                BleLog.log("设置SN编码回复：" + sn, "");
                result.data = sn;
                break;
            case (byte) 0x94:
                // 查询OTA状态
                OTAState otaState = new OTAState();
                otaState.state = ByteUtils.toUnsignedInt(rawData[7]);
                result.data = otaState;
                BleLog.log(TextBuilders.newBuilderFrom("查询OTA状态回复：").append(otaState.toString()).toString(), "");
                break;
            case (byte) 0x95:
                readFunctionList();
                break;
            case (byte) 0x96:
                // The unsigned byte at offset 5 is returned as a bare integer rather than a bean.
                result.data = ByteUtils.toUnsignedInt(rawData[5]);
                break;
            case (byte) 0x8E:
                // SN编码
                StringBuilder builder = new StringBuilder();
                // The eight bytes at offsets 7-14 are each turned into decimal text and joined
                // with no separator, so two bytes giving 1 and 10 produce "110".
                byte[] snBytes = new byte[8];
                System.arraycopy(rawData, 7, snBytes, 0, snBytes.length);
                for (int i = 0; i < snBytes.length; i++) {
                    builder.append(ByteUtils.toUnsignedInt(snBytes[i]));
                }
                result.data = builder.toString();
                BleLog.log(TextBuilders.newBuilderFrom("设置SN编码回复：").append(builder.toString()).toString(), "");
                break;
            // The literal needs no cast because 0x44 fits in a byte. This is a device-initiated
            // report, and its byte at offset 7 is passed as a progress value to every non-null
            // listener in BleCommander.connectListeners.
            case 0x44: // 设备回复绑定请求结果
                for (ProgressListener progressListener : BleCommander.connectListeners) {
                    if (progressListener != null) {
                        BleLog.debug((int) rawData[7] + "," + progressListener);
                        progressListener.onProgress(rawData[7]);
                    }
                }
                result.isSendByDevice = false;

                // 01 is an octal literal equal to 1, so only a byte value of 1 is logged as
                // success.
                BleLog.log(TextBuilders.newBuilderFrom("设备回复绑定请求结果：").append(rawData[7] == 01 ? true : false).toString(), "");
                break;
            case (byte) 0x90: // 设备ID
                // The device ID is the four bytes at offsets 7-10, combined by ByteUtils.toInt and
                // returned as decimal text.
                byte[] devId = new byte[4];
                System.arraycopy(rawData, 7, devId, 0, devId.length);
                String id = "" + ByteUtils.toInt(devId);
                result.data = id;
                BleLog.log("读取设备ID回复：" + id, "");
                break;
            case (byte) 0x91:
                // 连接参数读取回复
                ConParam condata = new ConParam();
                // The bean is attached before parsing, so if the try block stops on a short packet
                // the caller still gets the fields read so far.
                result.data = condata;
                reserved = 7;
                condata.type = rawData[reserved++];
                byte[] b2 = new byte[2];
                try {
                    // The type byte is at offset 7. For any type but 0x02, four 2-byte values
                    // follow at offsets 8-9, 10-11, 12-13 and 14-15. For type 0x02, a speed byte
                    // sits at offset 8, then three 2-byte values at offsets 9-10, 11-12 and 13-14.
                    if (condata.type != 0x02) {
                        System.arraycopy(rawData, reserved, b2, 0, b2.length);
                        reserved += b2.length;
                        condata.minConTime = ByteUtils.toInt(b2);
                        System.arraycopy(rawData, reserved, b2, 0, b2.length);
                        reserved += b2.length;
                        condata.maxConTime = ByteUtils.toInt(b2);
                        System.arraycopy(rawData, reserved, b2, 0, b2.length);
                        reserved += b2.length;
                        condata.delay = ByteUtils.toInt(b2);
                        System.arraycopy(rawData, reserved, b2, 0, b2.length);
                        reserved += b2.length;
                        condata.timeOut = ByteUtils.toInt(b2);
                    } else {
                        condata.speed = rawData[reserved++];
                        System.arraycopy(rawData, reserved, b2, 0, b2.length);
                        reserved += b2.length;
                        condata.inteval = ByteUtils.toInt(b2);
                        System.arraycopy(rawData, reserved, b2, 0, b2.length);
                        reserved += b2.length;
                        condata.delay = ByteUtils.toInt(b2);
                        System.arraycopy(rawData, reserved, b2, 0, b2.length);
                        reserved += b2.length;
                        condata.timeOut = ByteUtils.toInt(b2);
                    }
                } catch (Exception e) {
                }
                BleLog.log(TextBuilders.newBuilderFrom("连接参数读取回复：").append(condata.toString()).toString(), "");
                break;
            case (byte) 0x98: // 读取设备支持的功能表
                readFunctionList();
                break;
            case (byte) 0x8C: // 查询App绑定关系
                // State is at offset 7 and os at offset 8, followed by two length-prefixed
                // strings. For example, bytes 03 'a' 'b' 'c' 02 'x' 'y' from offset 9 give name
                // "abc" and id "xy". Both strings are decoded with the platform default charset.
                BindState bindState = new BindState();
                bindState.state = rawData[7];
                bindState.os = rawData[8];
                int start = 9;
                byte[] bytes = readLengthPrefixed(rawData, start);
                bindState.name = new String(bytes);
                // This skips the name's length byte and the name itself, so start lands on the
                // id's length byte (13 in the example above).
                start += 1 + bytes.length;
                bytes = readLengthPrefixed(rawData, start);
                bindState.id = new String(bytes);
                BleLog.log("查询设备绑定关系回复：" + bindState, "");
                result.data = bindState;
                break;
            default:
                fillResultFromStatus();
                break;
        }
        return result;
    }

    public final void readFunctionList() {
        // The count byte at offset 7 is capped by the bytes actually present after offset 8. For
        // example, a 12-byte packet whose count byte is 10 yields min(10, 4) = 4 bytes, so a count
        // larger than the packet never over-reads. Both 0x95 and 0x98 replies use this method.
        int len = Math.max(0, Math.min(rawData[7] & 0xFF, rawData.length - 8));
        byte[] deviceFunc = new byte[len];
        System.arraycopy(rawData, 8, deviceFunc, 0, len);
        final WatchFunctionList list = new WatchFunctionList();
        list.initResult(deviceFunc);
        result.data = list;
        BleLog.log(TextBuilders.newBuilderFrom("读取设备支持的功能表回复：").append(list.toString()).toString(), "");
    }

    /**
     * An offset outside the array returns an empty array instead of throwing, so a truncated
     * packet gives an empty string for a missing field.
     */
    private static byte[] readLengthPrefixed(byte[] data, int offset) {
        if (offset < 0 || offset >= data.length) {
            return new byte[0];
        }
        // The length byte is unsigned and capped by the bytes remaining. For example, a 12-byte
        // array at offset 9 with a length of 5 gives min(5, 2) = 2, so indices 10-11 are copied.
        int len = Math.min(data[offset] & 0xFF, data.length - offset - 1);
        return Arrays.copyOfRange(data, offset + 1, offset + 1 + len);
    }
}
