/*
 * Adds a device name, a DevicePower value and a MAC address to the DeviceInfoOption base type; all
 * three stay null until set.
 */
package com.xj.inxfit.device.mvp.model;

import com.teldazo.bean.DevicePower;
import com.xj.inxfit.device.ui.view.DeviceInfoOption;

public class DeviceStatusModel extends DeviceInfoOption {
    public String deviceName;
    public DevicePower devicePower;
    public String macAddress;

    public String getDeviceName() {
        return deviceName;
    }

    public DevicePower getDevicePower() {
        return devicePower;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Keeps the reference it is given, so later changes made to that DevicePower object show
     * through this model.
     */
    public void setDevicePower(DevicePower devicePower) {
        this.devicePower = devicePower;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
