/*
 * Holds a start time split into year, month, day, hour and minute plus a list of items, each with
 * two readings, its own split time and a timeOffset. The list starts empty and is serialized
 * together with its items.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HealthOxgenPressed implements Serializable{
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public List<Item> items=new ArrayList<>();

    public static class Item implements Serializable{

        public int fzValue;//舒张压
        public int ssValue;//收缩压
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int timeOffset;

        /**
         * Only the two readings are printed; the item's date, time and timeOffset are left out, so
         * items at different times with equal values give identical text.
         */
        @Override
        public String toString() {
            return "Item{" +
                    "fzValue=" + fzValue +
                    ", ssValue=" + ssValue +
                    '}';
        }
    }
    @Override
    public String toString() {
        return "HealthPressed{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", items=" + items +
                '}';
    }
}
