package com.xj.inxfit.sync.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of an int series (steps) as the server takes and returns it: the day's date, its
 * statistics and the hourly items (datetime in milliseconds).
 */
public class RequestIntBasic implements Serializable {
    public String date;
    public int avg;
    public int max;
    public int min;
    public int sum;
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
        return "RequestIntBasic{" +
                "date='" + date + '\'' +
                ", avg=" + avg +
                ", max=" + max +
                ", min=" + min +
                ", sum=" + sum +
                ", items=" + items +
                '}';
    }
}
