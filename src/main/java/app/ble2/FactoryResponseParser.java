/*
 * Decodes factory-test replies in group 0x06, switching on the inherited packetType and reading
 * fields at fixed offsets of the inherited rawData buffer, with reserved as the read cursor.
 * Unlike the other group parsers, decode creates no new HandlerBleDataResult; each case writes
 * into the object already held in the inherited result field. There is no try block, so a packet
 * shorter than a case's layout ends in an ArrayIndexOutOfBoundsException.
 */
package app.ble2;

import com.teldazo.bean.FactoryAutoTest;
import com.teldazo.bean.FactoryDevice;
import com.teldazo.bean.FactoryMotor;
import com.teldazo.ble.HandlerBleDataResult;

import app.ble.BleDirs;
import app.ble.log.BleLog;
import app.ble.util.ByteUtils;
import app.text.TextBuilders;

/**
 * 响应一级命令：0x06（工厂命令）
 */
public class FactoryResponseParser extends BaseDataHandler {
    public FactoryResponseParser(BaseDataHandler handler) {
        super(handler);
    }

    @Override
    public boolean isSupported() {
        // 工厂命令一级为：0x06
        return groupId == 0x06;
    }

    @Override
    public HandlerBleDataResult decode(byte[] value) {
        BleLog.log("工厂命令..", BleDirs.LOG_DIR);
        switch (packetType) {
            case (byte) 0x82:
                FactoryDevice device = new FactoryDevice();
                // Layout from offset 7: rssi at 7-8 and id at 9-10 (2-byte values), version at
                // 11-12, power at 13, fontVersion at 14-15, gpsVersion at 16-17, year at 18-19,
                // then month, day and four state bytes at 20 to 25. The packet therefore needs at
                // least 26 bytes.
                reserved = 7;
                byte[] temp = new byte[2];
                System.arraycopy(rawData, reserved, temp, 0, temp.length);
                reserved += temp.length;
                device.rssi = ByteUtils.toInt(temp);
                System.arraycopy(rawData, reserved, temp, 0, temp.length);//id
                reserved += temp.length;
                device.id = ByteUtils.toInt(temp);
                // Each version is two unsigned bytes joined with a dot, so bytes 2 and 10 give
                // "2.10".
                device.version = "" + (rawData[reserved++] & 0xff) + "." + (rawData[reserved++] & 0xff);
                device.power = rawData[reserved++];
                device.fontVersion = "" + (rawData[reserved++] & 0xff) + "." + (rawData[reserved++] & 0xff);
                device.gpsVersion = "" + (rawData[reserved++] & 0xff) + "." + (rawData[reserved++] & 0xff);
                System.arraycopy(rawData, reserved, temp, 0, temp.length);
                reserved += temp.length;
                device.year = ByteUtils.toInt(temp);
                device.month = rawData[reserved++];
                device.day = rawData[reserved++];
                device.connState = rawData[reserved++];
                device.oldState = rawData[reserved++];
                device.bindState = rawData[reserved++];
                device.powState = rawData[reserved++];
                result.data = device;
                BleLog.log(TextBuilders.newBuilderFrom("PC 发起关机/重启回复：").append(device.toString()).toString(), "");
                break;
            case (byte) 0x86:
            case (byte) 0xCC:
            case (byte) 0x4B:
                // These types return the byte at offset 7 of the value argument, boxed, with no
                // bean.
                result.data = value[7];
                break;
            case (byte) 0x04:
                FactoryAutoTest test = new FactoryAutoTest();
                result.data = test;
                // Eight one-byte results at offsets 7 to 14 come first.
                reserved = 7;
                test.sreenState = rawData[reserved++];
                test.msgState = rawData[reserved++];
                test.light = rawData[reserved++];
                test.lightState = rawData[reserved++];
                test.ledState = rawData[reserved++];
                test.peeState = rawData[reserved++];
                test.hrValue = rawData[reserved++];
                test.hrState = rawData[reserved++];
                byte[] buffer = new byte[2];
                System.arraycopy(rawData, reserved, buffer, 0, buffer.length);
                reserved += buffer.length;
                test.dianrongState = ByteUtils.toInt(buffer);
                test.dianrongState = rawData[reserved++];
                // The infrared reading is the 2-byte value at offsets 18-19. Every remaining field
                // is one signed byte, ending at offset 36, so this case needs a packet of at least
                // 37 bytes.
                System.arraycopy(rawData, reserved, buffer, 0, buffer.length);
                reserved += buffer.length;
                test.infraredValue = ByteUtils.toInt(buffer);
                test.infraredState = rawData[reserved++];
                test.x = rawData[reserved++];
                test.y = rawData[reserved++];
                test.z = rawData[reserved++];
                test.gyroscopeValue = rawData[reserved++];
                test.gyroscopeState = rawData[reserved++];
                test.GeomagnetismX = rawData[reserved++];
                test.GeomagnetismY = rawData[reserved++];
                test.GeomagnetismZ = rawData[reserved++];
                test.GeomagnetismState = rawData[reserved++];
                test.pressureX = rawData[reserved++];
                test.pressureY = rawData[reserved++];
                test.pressureState = rawData[reserved++];
                test.gyroscopeX1 = rawData[reserved++];
                test.gyroscopeY1 = rawData[reserved++];
                test.gyroscopeState1 = rawData[reserved++];
                test.guiMaiState = rawData[reserved++];
                BleLog.log(TextBuilders.newBuilderFrom("设备发送按键结果：").append(test.toString()).toString(), "");
                break;
            case (byte) 0x8A:
            case (byte) 0x89:
                FactoryMotor motor = new FactoryMotor();
                result.data = motor;
                // x, y and z come from offsets 7, 8 and 9, and bytes 10 and 11 are skipped before
                // the state is read.
                reserved = 7;
                motor.x = rawData[reserved++];
                motor.y = rawData[reserved++];
                motor.z = rawData[reserved++];
                // 状态位于第12字节
                reserved = 12;
                motor.state = rawData[reserved];
                BleLog.log(TextBuilders.newBuilderFrom("PC发起flash芯片读取回复：").append(motor.toString()).toString(), "");
                break;
            case (byte) 0x88:
                FactoryMotor motor_tp = new FactoryMotor();
                result.data = motor_tp;
                // The three axes sit at the same offsets as above, but state and flag follow
                // directly at offsets 10 and 11.
                reserved = 7;
                motor_tp.x = rawData[reserved++];
                motor_tp.y = rawData[reserved++];
                motor_tp.z = rawData[reserved++];
                motor_tp.state = rawData[reserved++];
                motor_tp.flag = rawData[reserved++];
                BleLog.log(TextBuilders.newBuilderFrom("PC发起TP测试回复：").append(motor_tp.toString()).toString(), "");
                break;
            default:
                fillResultFromStatus();
                break;
        }
        return result;
    }
}
