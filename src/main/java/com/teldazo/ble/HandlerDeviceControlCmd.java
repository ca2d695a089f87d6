/*
 * A handler-chain link for device-initiated 0x03 control packets: sport, call, SOS, music,
 * find-phone, location, sport state, system status and dial install progress. dispatch compares
 * the packet's first three bytes with each prefix in turn, so a later match would overwrite an
 * earlier one. It then calls the base dispatch with deviceControl set. decode reads fields from
 * value or rawData by fixed offsets and passes them to BleCommander.dataListeners. SOS and the
 * three sport cases stop after the first non-null listener, while the other cases notify each
 * non-null listener.
 */
package com.teldazo.ble;

import static app.ble.BleDirs.BLE_DEVICE_DIR;

import com.teldazo.bean.SportInfo;

import app.ble.BleCommander;
import app.ble2.BaseDataHandler;
import app.ble.callback.SportListener;
import app.ble.protocol.Commands;
import app.ble.log.BleLog;
import app.ble.util.ByteUtils;

import java.util.Arrays;

public class HandlerDeviceControlCmd extends BaseDataHandler {
  /**
   * Every prefix starts with 85 and group byte 0x03. The third byte picks the command.
   */
  public static final byte[] controlSportCmd = {85, 0x03, 0x01};
  public static final byte[] sportControlCmd = {85, 0x03, 0x12};
  public static final byte[] callCmd = {85, 0x03, 0x03};
  public static final byte[] callDelayCmd = {85, 0x03, 0x04};
  public static final byte[] sosCmd = {85, 0x03, 0x05, 0x0a};
  public static final byte[] musicCmd = {85, 0x03, 0x0a};
  public static final byte[] findPhoneCmd = {85, 0x03, 0x06};
  public static final byte[] locationCmd = {85, 0x03, 0x10};
  public static final byte[] sportStateCmd = {85, 0x03, 0x0F};
  public static final byte[] dialInstallProgressCmd = {85, 0x03, 0x15};

  /**
   * Written by dispatch, then read by isSupported and decode. It holds only the match for the most
   * recent packet.
   */
  public DeviceControl deviceControl = DeviceControl.NONE;

  public HandlerDeviceControlCmd(BaseDataHandler nextDealer) {
    super(nextDealer);
  }

  @Override public HandlerBleDataResult dispatch(byte[] value) {
    // Three bytes are compared. A packet shorter than three bytes is zero-padded, so it matches
    // nothing.
    byte[] commandBytes = Arrays.copyOf(value, controlSportCmd.length);
    this.deviceControl = DeviceControl.NONE;
    if (Arrays.equals(commandBytes, controlSportCmd)) {
      this.deviceControl = DeviceControl.CMD_CONTROL_SPORT;
    }

    if (Arrays.equals(commandBytes, callCmd)) {
      this.deviceControl = DeviceControl.CMD_CONTROL_CALL;
    }

    if (Arrays.equals(commandBytes, callDelayCmd)) {
      this.deviceControl = DeviceControl.CMD_CONTROL_CALL_DELAY;
    }

    // Copying sosCmd to three bytes drops its fourth byte 0x0a, so any packet starting 85, 3, 5 is
    // taken as SOS whatever byte 3 holds.
    if (Arrays.equals(commandBytes, Arrays.copyOf(sosCmd, commandBytes.length))) {
      this.deviceControl = DeviceControl.CMD_CONTROL_SOS;
    }

    if (Arrays.equals(commandBytes, musicCmd)) {
      this.deviceControl = DeviceControl.CMD_CONTROL_MUSIC;
    }

    if (Arrays.equals(commandBytes, findPhoneCmd)) {
      this.deviceControl = DeviceControl.CMD_CONTROL_FIND_PHONE;
    }

    if (Arrays.equals(commandBytes, locationCmd)) {
      this.deviceControl = DeviceControl.CMD_LOCATION;
    }

    if (Arrays.equals(commandBytes, sportControlCmd)) {
      this.deviceControl = DeviceControl.CMD_SPORT_CONTROL;
    }

    if (Arrays.equals(commandBytes, sportStateCmd)) {
      this.deviceControl = DeviceControl.CMD_SPORT_STATE;
    }
    // Arrays.equals also compares lengths, so this matches only if commandBytes52 is three bytes
    // long.
    if (Arrays.equals(commandBytes, Commands.commandBytes52)) {
      this.deviceControl = DeviceControl.CMD_SYSTEM_STATUS;
    }
    if (Arrays.equals(commandBytes, dialInstallProgressCmd)) {
      this.deviceControl = DeviceControl.CMD_DIAL_INSTALL_PROGRESS;
    }

    return super.dispatch(value);
  }

  @Override public boolean isSupported() {
    return this.deviceControl != DeviceControl.NONE;
  }

  @Override public HandlerBleDataResult decode(byte[] value) {
    BleLog.e("设备主动命令..getDeviceCallbacks:" + BleCommander.dataListeners.size(), BLE_DEVICE_DIR);
    switch (deviceControl) {
      case CMD_CONTROL_SOS:
        // The break inside the loop means only the first non-null listener gets the SOS values.
        for (SportListener listener : BleCommander.dataListeners) {
          if (listener != null) {
            // Bytes 8..11 and 12..15 are each turned into an int. copyOfRange zero-fills past the
            // end of value, but throws if value is shorter than its start index (8, then 12).
            byte[] distance = Arrays.copyOfRange(value, 8, 12);
            byte[] calorie = Arrays.copyOfRange(value, 12, 16);
            listener.onDistanceChanged(ByteUtils.bytesToInt(distance), ByteUtils.bytesToInt(calorie));
            break;
          }
        }
        BleLog.e("设备主动触发SOS", BLE_DEVICE_DIR);
        break;
      case CMD_CONTROL_CALL_DELAY:
      case CMD_DIAL_INSTALL_PROGRESS:
      case CMD_CONTROL_CALL:
      case CMD_CONTROL_MUSIC:
      case CMD_CONTROL_FIND_PHONE:
      case CMD_SYSTEM_STATUS:
      case CMD_LOCATION: {
        // The inner break only leaves the switch, so the loop goes on and calls each non-null
        // listener with the same byte.
        DeviceControl cmd = deviceControl;
        for (SportListener listener : BleCommander.dataListeners) {
          if (listener != null) {
            switch (cmd) {
              case CMD_CONTROL_CALL:
                listener.onCalorieCount(this.rawData[7]);
                BleLog.e("设备控制主端来：" + this.rawData[7], BLE_DEVICE_DIR);
                break;
              case CMD_CONTROL_CALL_DELAY:
                listener.onSwitchChanged(this.rawData[7]);
                BleLog.e("设备端设置来电震动延迟：" + this.rawData[7], BLE_DEVICE_DIR);
                break;
              case CMD_SYSTEM_STATUS:
                listener.onStepCount(this.rawData[7]);
                BleLog.e("设备同步系统状态：" + this.rawData[7], BLE_DEVICE_DIR);
                break;
              case CMD_LOCATION:
                BleLog.e("设备控制手机定位：" + this.rawData[7], BLE_DEVICE_DIR);
                listener.onModeChanged(this.rawData[7]);
                break;
              case CMD_DIAL_INSTALL_PROGRESS:
                listener.onHeartRate(this.rawData[7]);
                BleLog.e("表盘转圈同步进度：" + this.rawData[7], BLE_DEVICE_DIR);
                break;
              case CMD_CONTROL_FIND_PHONE:
                listener.onSleepState(this.rawData[7]);
                BleLog.e("设备发起寻找手机：" + this.rawData[7], BLE_DEVICE_DIR);
                break;
              case CMD_CONTROL_MUSIC:
                // Music is the only case here that forwards two bytes, 7 and 8.
                byte callStatus = this.rawData[7];
                byte vol = this.rawData[8];
                listener.onTimeChanged(callStatus, vol);
                BleLog.e("设备控制音乐控制：status:" + callStatus + ",vol:" + vol, BLE_DEVICE_DIR);
                break;
            }
          }
        }
        break;
      }
      case CMD_CONTROL_SPORT: {
        SportInfo sportInfo = new SportInfo();
        // The bytes are stored as signed values, so 0x80 would arrive as -128.
        sportInfo.hour = value[8];
        sportInfo.min = value[9];
        sportInfo.second = value[10];
        sportInfo.state = value[11];
        for (SportListener listener : BleCommander.dataListeners) {
          if (listener != null) {
            BleLog.e(listener + ",sport:" + sportInfo.toString(), BLE_DEVICE_DIR);
            listener.onSportInfo(sportInfo);
            break;
          }
        }
        BleLog.e("设备运动控制：" + sportInfo.toString(), BLE_DEVICE_DIR);
        break;
      }
      case CMD_SPORT_CONTROL: {
        // offset is a base-class field. It starts at 7, and each post-increment reads the next
        // byte, covering bytes 7..13 in order.
        offset = 7;
        SportInfo sportInfo = new SportInfo();
        sportInfo.startBy = ByteUtils.decodeByte(value[offset++]);// 起始标记
        sportInfo.hour = value[offset++];
        sportInfo.min = value[offset++];
        sportInfo.second = value[offset++];
        // Masking with 0xff keeps values above 127 positive, so 0xF0 gives 240 rather than -16.
        sportInfo.state = value[offset++] & 0xff;
        sportInfo.sportType = value[offset++] & 0xff;
        sportInfo.gpsState = value[offset++] & 0xff;
        for (SportListener listener : BleCommander.dataListeners) {
          if (listener != null) {
            BleLog.e(listener + ",sport2:" + sportInfo.toString(), BLE_DEVICE_DIR);
            listener.onSportInfo(sportInfo);
            break;
          }
        }
        BleLog.e("示例设备运动控制：" + sportInfo.toString(), "");
        break;
      }
      case CMD_SPORT_STATE: {
        SportInfo sportInfo3 = new SportInfo();
        // Unlike CMD_SPORT_CONTROL, state and sportType are not masked here, so byte values above
        // 127 arrive negative.
        sportInfo3.state = value[7];
        sportInfo3.sportType = value[8];
        for (SportListener listener : BleCommander.dataListeners) {
          if (listener != null) {
            BleLog.e(listener + ",sportInfo3:" + sportInfo3.toString(), BLE_DEVICE_DIR);
            listener.onSportInfo(sportInfo3);
            break;
          }
        }
        BleLog.e("设备同步运动状态给APP：" + sportInfo3.toString(), BLE_DEVICE_DIR);

        break;
      }
    }
    // Set for every outcome, including NONE and the cases that notified no listener.
    result.isSendByDevice = true;
    return result;
  }

  /**
   * NONE means no prefix matched, and isSupported then returns false.
   */
  public enum DeviceControl {
    CMD_CONTROL_SPORT, CMD_CONTROL_CALL, CMD_CONTROL_CALL_DELAY,
    CMD_CONTROL_SOS, CMD_CONTROL_MUSIC, CMD_CONTROL_FIND_PHONE, CMD_LOCATION,
    CMD_SPORT_CONTROL, CMD_SPORT_STATE, CMD_SYSTEM_STATUS,
    CMD_DIAL_INSTALL_PROGRESS, NONE
  }
}
