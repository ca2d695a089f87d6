/*
 * Carries twelve string fields about the app, phone and wearable involved in a device binding,
 * each with a plain getter and setter. Fields are public, so callers can read or write them
 * directly as well as through the accessors. Nothing is validated or defaulted, so every field
 * stays null until it is set. The class is Serializable so an instance can be handed on in
 * serialized form, and toString prints all twelve fields in declaration order for logging.
 */
package com.xj.inxfit.device.mvp.model;

import java.io.Serializable;

//绑定设备的model
public class BindDeviceModel implements Serializable {
    public String appName;
    public String appOs;
    public String appVer;
    /**
     * appid is a separate value from appName; no code here derives one from the other or keeps
     * them in step.
     */
    public String appid;
    public String bluetoothName;
    public String deviceBatch;
    public String deviceClass;
    /**
     * deviceId and deviceUuid are independent fields; nothing here links them or checks that both
     * are present.
     */
    public String deviceId;
    public String deviceUuid;
    public String deviceVer;
    public String osVer;
    public String phoneId;

    public String getAppName() {
        return appName;
    }

    public String getAppOs() {
        return appOs;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getAppid() {
        return appid;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getDeviceBatch() {
        return deviceBatch;
    }

    public String getDeviceClass() {
        return deviceClass;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getDeviceVer() {
        return deviceVer;
    }

    public String getOsVer() {
        return osVer;
    }

    public String getPhoneId() {
        return phoneId;
    }

    /**
     * Like every setter here, this stores the argument as given, including null or an empty
     * string, with no trimming or checks.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppOs(String appOs) {
        this.appOs = appOs;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public void setDeviceBatch(String deviceBatch) {
        this.deviceBatch = deviceBatch;
    }

    public void setDeviceClass(String deviceClass) {
        this.deviceClass = deviceClass;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setDeviceVer(String deviceVer) {
        this.deviceVer = deviceVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    @Override
    public String toString() {
        // An unset field prints as the text null inside quotes, for example appName='null', so in
        // a log an unset field looks the same as one set to the string "null".
        return "BindDeviceModel{" +
                "appName='" + appName + '\'' +
                ", appOs='" + appOs + '\'' +
                ", appVer='" + appVer + '\'' +
                ", appid='" + appid + '\'' +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", deviceBatch='" + deviceBatch + '\'' +
                ", deviceClass='" + deviceClass + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceUuid='" + deviceUuid + '\'' +
                ", deviceVer='" + deviceVer + '\'' +
                ", osVer='" + osVer + '\'' +
                ", phoneId='" + phoneId + '\'' +
                '}';
    }
}
