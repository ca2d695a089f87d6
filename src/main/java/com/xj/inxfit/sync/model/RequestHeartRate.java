package com.xj.inxfit.sync.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of heart rate (V1) as the server takes and returns it: the day's statistics, the rest
 * and current heart rate, and the samples (datetime in milliseconds).
 */
public class RequestHeartRate implements Serializable {
    public String date;
    public int avg;
    public int max;
    public int min;
    public int rest;
    public int currentHr;
    public List<Item> items = new ArrayList<>();

    public static class Item implements Serializable {
        public long datetime;
        public int value;

        @Override
        public String toString() {
            return "Item{datetime=" + datetime + ", value=" + value + '}';
        }
    }

    @Override
    public String toString() {
        return "RequestHeartRate{" +
                "date='" + date + '\'' +
                ", avg=" + avg +
                ", max=" + max +
                ", min=" + min +
                ", rest=" + rest +
                ", currentHr=" + currentHr +
                ", items=" + items +
                '}';
    }
}
