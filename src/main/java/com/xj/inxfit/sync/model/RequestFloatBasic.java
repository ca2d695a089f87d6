package com.xj.inxfit.sync.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of a float series (calories, distance) as the server takes and returns it: the day's
 * date, its statistics and the hourly items (datetime in milliseconds).
 */
public class RequestFloatBasic implements Serializable {
    public String date;
    public float avg;
    public float max;
    public float min;
    public float sum;
    public List<Item> items = new ArrayList<>();

    public static class Item implements Serializable {
        public long datetime;
        public float value;

        @Override
        public String toString() {
            return "Item{datetime=" + datetime + ", value=" + value + '}';
        }
    }

    @Override
    public String toString() {
        return "RequestFloatBasic{" +
                "date='" + date + '\'' +
                ", avg=" + avg +
                ", max=" + max +
                ", min=" + min +
                ", sum=" + sum +
                ", items=" + items +
                '}';
    }
}
