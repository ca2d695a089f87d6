package com.xj.inxfit.sync.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of heart rate (V2) as the server takes and returns it. Unlike V1, each sample keeps a
 * min and a max (datetime in milliseconds).
 */
public class RequestHeartRateV2 implements Serializable {
    public String date;
    public int avg;
    public int max;
    public int min;
    public int rest;
    public int currentHr;
    public List<Item> items = new ArrayList<>();

    public static class Item implements Serializable {
        public long datetime;
        public int min;
        public int max;

        @Override
        public String toString() {
            return "Item{datetime=" + datetime + ", min=" + min + ", max=" + max + '}';
        }
    }

    @Override
    public String toString() {
        return "RequestHeartRateV2{" +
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
