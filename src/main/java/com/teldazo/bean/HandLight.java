/*
 * Hand-light setting with state 0 (disabled per its comment), startHour 8 and continueTime 8; the
 * noted ranges are not enforced.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class HandLight implements Serializable {
      public  int state ;//1 使能，0:禁止
     public  int startHour = 8;//0-23
    public  int continueTime = 8;// 1-8秒

    @Override
    public String toString() {
        return "HandLight{" +
                "state=" + state +
                ", startHour=" + startHour +
                ", continueTime=" + continueTime +
                '}';
    }
}
