/*
 * Plain serializable holder for the clock values read back from the watch; every field is a raw
 * int, so no date validation or time-zone arithmetic happens here.
 */
package com.teldazo.bean;

import java.io.Serializable;

/**
 * Watch clock read back: date, time, weekday, 12/24 h format and time zone.
 */
public class Time implements Serializable {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    /**
     * week, timeFormat and zone keep whatever encoding the code that fills this object uses.
     */
    public int week;
    public int timeFormat;
    public int zone;

    @Override
    public String toString() {
        return "Time{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", week=" + week +
                ", timeFormat=" + timeFormat +
                ", zone=" + zone +
                '}';
    }
}
