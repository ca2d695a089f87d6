/*
 * Carries four integers, bytes, count, timeout and type, each starting at zero and all printed by
 * toString.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class OtaInfo implements Serializable{
    public int bytes;
    public int count;
    public int timeout;
    public int type;

    @Override
    public String toString() {
        return "OtaInfo{" +
                "bytes=" + bytes +
                ", count=" + count +
                ", timeout=" + timeout +
                ", type=" + type +
                '}';
    }
}
