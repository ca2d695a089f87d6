/*
 * Carries a device status code taken from four constants, 0 to 3, covering binding to another
 * device, unbinding and OTA failure. Unlike most events here, it is not Serializable.
 */
package com.xj.inxfit.device.bean;

public class DeviceMsgEvent {
    public static final int DEVICE_BIND_TO_OTHER = 0;
    public static final int DEVICE_UN_BIND = 1;
    public static final int DEVICE_IN_OTA_FAIL = 2;
    public static final int DEVICE_BIND_TO_OTHER_DEVICE= 3;
    public int deviceStatus;
    public DeviceMsgEvent(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
