/*
 * Do-not-disturb settings, enabled by default, with startHour 11, endHour 7 and minutes 0. Start
 * and end are stored as given, with no ordering check.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class DontDisturb implements Serializable {
    public int state = 1;// 0 :关闭勿扰模式 ， 1 ：开启勿扰模式
    public int startHour = 11;
    public int endHour = 7;
    public int startMinute;
    public int endMinute;

    @Override
    public String toString() {
        return "DontDisturb{" +
                "state=" + state +
                ", startHour=" + startHour +
                ", endHour=" + endHour +
                ", startMinute=" + startMinute +
                ", endMinute=" + endMinute +
                '}';
    }
}
