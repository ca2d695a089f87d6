/*
 * Same layout as HealthOxgenPressed except that its items carry no timeOffset: a split start time
 * and a list of items, each with two readings and its own year-to-minute time.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HealthPressed implements Serializable{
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

        /**
         * Prints the two readings only, so two items at different times with equal values give
         * identical text.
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
