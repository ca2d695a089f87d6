/*
 * Four version strings for device, software, font and picture; each is null until set, and
 * toString then prints "null".
 */
package com.teldazo.bean;

import java.io.Serializable;

public class DeviceVersion implements Serializable {
    public String devVesion;
    public String softVersion;
    public String fontVersion;
    public String picVersion;

    @Override
    public String toString() {
        return "DeviceVersion{" +
                "devVesion='" + devVesion + '\'' +
                ", softVersion='" + softVersion + '\'' +
                ", fontVersion='" + fontVersion + '\'' +
                ", picVersion='" + picVersion + '\'' +
                '}';
    }
}
