/*
 * Describes one sleep record: a time split into year through minute, a start time in the s fields
 * and an end time in the e fields split the same way, a total, an item count and a list of items
 * each holding a time and a state. All fields are public and filled directly by callers; the class
 * does no arithmetic on them.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HealthSleep implements Serializable{
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int totalSleepTime;
    /**
     * Stored separately from items; nothing here keeps it equal to items.size(), so code reading
     * one cannot rely on the other.
     */
    public int itemSize;
    public int eYear;
    public int eMonth;
    public int eDay;
    public int eHour;
    public int eMinute;

    public int sYear;
    public int sMonth;
    public int sDay;
    public int sHour;
    public int sMinute;

    public List<Item> items=new ArrayList<>();

    public static class Item implements Serializable{
        public int time;
        public int state;//0.浅睡眠,1.深度睡眠，2.清醒

        @Override
        public String toString() {
            return "Item{" +
                    "time=" + time +
                    ", state=" + state +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "HealthSleep{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", totalSleepTime=" + totalSleepTime +
                ", itemSize=" + itemSize +
                ", eYear=" + eYear +
                ", eMonth=" + eMonth +
                ", eDay=" + eDay +
                ", eHour=" + eHour +
                ", eMinute=" + eMinute +
                ", sYear=" + sYear +
                ", sMonth=" + sMonth +
                ", sDay=" + sDay +
                ", sHour=" + sHour +
                ", sMinute=" + sMinute +
                ", items=" + items +
                '}';
    }
}
