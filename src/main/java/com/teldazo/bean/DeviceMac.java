/*
 * Device MAC holder: type 0 means classic Bluetooth and 1 means BLE, and mac starts empty.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class DeviceMac implements Serializable {
    public int type ; //0：经典蓝牙  1:BLE
    public String mac = "";

    @Override
    public String toString() {
        return "DeviceMac{" +
                "type=" + type +
                ", mac='" + mac + '\'' +
                '}';
    }
}
