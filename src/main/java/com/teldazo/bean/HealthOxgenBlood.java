package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One blood-oxygen record read from the watch: the record's date and time, then its samples. The
 * V2 record also carries the last value, the number of measurements and the day's max and min;
 * the V1 record leaves them at 0 and fills only the items.
 */
public class HealthOxgenBlood implements Serializable {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int lastValue;
    public int count;
    public int maxValue;
    public int minValue;
    public List<Item> items = new ArrayList<>();

    /**
     * One sample: time in epoch seconds, and either one value (V1) or an hourly max and min (V2).
     */
    public static class Item implements Serializable {
        public long time;
        public int value;
        public int max;
        public int min;

        @Override
        public String toString() {
            return "Item{" +
                    "time=" + time +
                    ", value=" + value +
                    ", max=" + max +
                    ", min=" + min +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "HealthOxgenBlood{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", lastValue=" + lastValue +
                ", count=" + count +
                ", maxValue=" + maxValue +
                ", minValue=" + minValue +
                ", items=" + items +
                '}';
    }
}
