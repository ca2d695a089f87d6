/*
 * Plain Serializable record of factory device details; every field is 0 or null until assigned,
 * and there is no toString.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class FactoryDevice implements Serializable {
    public int id;
    public String version;
    public String fontVersion;
    public String deviceName;
    public String gpsVersion;
    public int bindState ;
    public int connState;
    public int power;
    public int rssi;
    public int powState;
    public int year;
    public int month;
    public int day;
    public int oldState;
}
