/*
 * Feature switches for weather, find phone, women's health, music control and find device, each 1
 * by default.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class Fun implements Serializable {
    public int weather = 1;
    public int findphone = 1;
    public int womanhealth = 1;
    public int musicControl = 1;
    public int findDevice = 1;

    @Override
    public String toString() {
        return "Fun{" +
                "weather=" + weather +
                ", findphone=" + findphone +
                ", womanhealth=" + womanhealth +
                ", musicControl=" + musicControl +
                ", findDevice=" + findDevice +
                '}';
    }
}
