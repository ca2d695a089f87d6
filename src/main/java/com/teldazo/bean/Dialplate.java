/*
 * Dial selection as two ints, mainId and subId, both 0 by default.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class Dialplate implements Serializable {
    //表盘ID - 1个字节 -
    public int mainId;
    //字体的颜色 - 1个字节 -
    public int subId;

    @Override
    public String toString() {
        return "Dialplate{" +
                "mainId=" + mainId +
                ", subId=" + subId +
                '}';
    }
}
