/*
 * Flat set of int status flags and raw sensor readings from a factory self-test, all 0 by default.
 * The class has no behaviour beyond being Serializable.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class FactoryAutoTest implements Serializable {
    public int sreenState;//传压测试43
    public int dianrongState ;//0:正常 1：异常

    //整机电容传感器状态标志，0:正常，1:异常
    public int peeState;
    //GVS电容传感器状态标志，0:正常，1:异常
    public int lightState;
    //红外传感器状态标志，0:正常，1:异常
    public int pressureState;
    //地磁传感器状态标志，0:正常，1:异常
    public int GeomagnetismState;
    //陀螺仪状态标志，0:正常，1:异常
    public int gyroscopeState;
    //鬼脉传感器状态标志，0:正常，1:异常
    public int guiMaiState;
    //led状态
    public int ledState;
    //msg返回标志(Byte0-2):
    public int msgState;
    //舵机检测结果(Byte0-4):
    public int gyroscopeState1;

    /**
     * Stored as an int whatever the source value type; any conversion happens where the field is
     * filled or read.
     */
    public int infraredValue ;//double类型

    public int x;
    public int y;
    public int z;
    public int light;
    public int pressureX;
    public int pressureY;
    public int GeomagnetismX;
    public int GeomagnetismY;
    public int GeomagnetismZ;
    public int gyroscopeX1;
    public int gyroscopeY1;
    public int gyroscopeValue;
    public int hrState;
    public int hrValue;
    public int infraredState;


}
