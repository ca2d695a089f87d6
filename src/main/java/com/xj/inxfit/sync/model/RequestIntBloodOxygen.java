package com.xj.inxfit.sync.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of blood oxygen as the server takes and returns it: the day's statistics, the number of
 * measurements, the last value and the samples (datetime in milliseconds; value for V1 samples,
 * max and min for V2 ones).
 */
public class RequestIntBloodOxygen implements Serializable {
    public String date;
    public int avg;
    public int max;
    public int min;
    public int count;
    public int last;
    public List<Item> items = new ArrayList<>();

    public static class Item implements Serializable {
        public long datetime;
        public int value;
        public int max;
        public int min;

        @Override
        public String toString() {
            return "Item{datetime=" + datetime + ", value=" + value + ", max=" + max + ", min=" + min + '}';
        }
    }

    @Override
    public String toString() {
        return "RequestIntBloodOxygen{" +
                "date='" + date + '\'' +
                ", avg=" + avg +
                ", max=" + max +
                ", min=" + min +
                ", count=" + count +
                ", last=" + last +
                ", items=" + items +
                '}';
    }
}
