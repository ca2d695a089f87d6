/*
 * A link in a handler chain for speed messages from the device. dispatch compares the first three
 * bytes of a packet with two fixed prefixes and stores the match in speedControl before handing
 * the packet to the base dispatch. isSupported reports whether that match succeeded. decode passes
 * byte 7 of rawData to every non-null listener in BleCommander.deviceListeners and marks the
 * result as sent by the device.
 */
package com.teldazo.ble;

import static app.ble.BleDirs.BLE_DEVICE_DIR;

import app.ble.BleCommander;
import app.ble2.BaseDataHandler;
import app.ble.callback.ValueListener;
import app.ble.log.BleLog;

import java.util.Arrays;

public class HandlerBleSpeedCmd extends BaseDataHandler {
  public static final byte[] speedCompleteCmd = {85, 0x01, 0x19};
  public static final byte[] speedUpdateCmd = {85, 0x01, 0x1A};

  public BleSpeedControl speedControl = BleSpeedControl.NONE;

  public HandlerBleSpeedCmd(BaseDataHandler nextDealer) {
    super(nextDealer);
  }

  @Override
  public HandlerBleDataResult dispatch(byte[] value) {
    // Arrays.copyOf pads short packets with zeros, so a 2-byte packet {85, 1} becomes {85, 1, 0},
    // which matches neither prefix.
    byte[] commandBytes = Arrays.copyOf(value, speedCompleteCmd.length);
    // Reset on every packet, so a match from the previous packet does not carry over into
    // isSupported.
    this.speedControl = BleSpeedControl.NONE;
    if (Arrays.equals(commandBytes, speedCompleteCmd)) {
      this.speedControl = BleSpeedControl.CMD_BLE_SPEED_COMPLETE;
    }

    if (Arrays.equals(commandBytes, speedUpdateCmd)) {
      this.speedControl = BleSpeedControl.CMD_BLE_SPEED_UPDATE;
    }
    return super.dispatch(value);
  }

  @Override
  public boolean isSupported() {
    return this.speedControl != BleSpeedControl.NONE;
  }

  @Override
  public HandlerBleDataResult decode(byte[] value) {
    BleLog.e("设备主动命令..getBluetoothSpeedCallBacks:" + BleCommander.deviceListeners.size(), BLE_DEVICE_DIR);
    switch (speedControl) {
      case CMD_BLE_SPEED_COMPLETE:
      case CMD_BLE_SPEED_UPDATE:
        // The inner switch is re-entered for each listener, so every non-null listener is
        // notified, not only the first.
        BleSpeedControl cmd = speedControl;
        for (ValueListener listener : BleCommander.deviceListeners) {
          if (listener != null) {
            switch (cmd) {
              case CMD_BLE_SPEED_COMPLETE:
                listener.onCountChanged(this.rawData[7]);
                BleLog.e("设备蓝牙速度设置完成，模式：" + this.rawData[7], BLE_DEVICE_DIR);
                break;
              case CMD_BLE_SPEED_UPDATE:
                listener.onStateChanged(this.rawData[7]);
                BleLog.e("设备蓝牙速度模式更新，模式：" + this.rawData[7], BLE_DEVICE_DIR);
                break;
            }
          }
        }
        break;
    }
    // result and rawData are fields of the base handler. The flag is set even when speedControl
    // matched nothing.
    result.isSendByDevice = true;
    return result;
  }

  /**
   * 数据传输(0x01)
   */
  public enum BleSpeedControl {
    CMD_BLE_SPEED_COMPLETE,
    CMD_BLE_SPEED_UPDATE,
    /**
     * NONE means no prefix matched, and isSupported then returns false.
     */
    NONE
  }
}
