package com.xj.inxfit.sync.model;

import java.io.Serializable;
import java.util.List;

/**
 * One sport session as the server takes and returns it: its times (milliseconds), totals and
 * averages, and the per-minute steps, per-mile and per-km times, heart rates and GPS points. The
 * lists may be null for sessions without them.
 */
public class RequestSport implements Serializable {
    public String sportId;
    public int type;
    public long beginDate;
    public long endDate;
    public int duration;
    public int distance;
    public int calorie;
    public int step;
    public int avgSpace;
    public float avgSpeed;
    public float minSpeed;
    public float maxSpeed;
    public int avgStepF;
    public int avgStepP;
    public int avgHr;
    public int oxgen;
    public List<Item> steps;
    public List<Item> miles;
    public List<Item> kms;
    public List<Item> hrs;
    public List<Gps> gps;

    /** One point of a series: datetime in milliseconds, its value, and for steps the distance. */
    public static class Item implements Serializable {
        public long datetime;
        public int value;
        public int distance;

        @Override
        public String toString() {
            return "Item{datetime=" + datetime + ", value=" + value + ", distance=" + distance + '}';
        }
    }

    /** One GPS point: datetime in milliseconds, position, accuracy, height and km offset. */
    public static class Gps implements Serializable {
        public long datetime;
        public double lat;
        public double lng;
        public float accuracy;
        public double height;
        public int type;
        public int offsetkm;

        @Override
        public String toString() {
            return "Gps{datetime=" + datetime + ", lat=" + lat + ", lng=" + lng + ", accuracy=" + accuracy
                    + ", height=" + height + ", type=" + type + ", offsetkm=" + offsetkm + '}';
        }
    }

    @Override
    public String toString() {
        return "RequestSport{" +
                "sportId='" + sportId + '\'' +
                ", type=" + type +
                ", beginDate=" + beginDate +
                ", endDate=" + endDate +
                ", duration=" + duration +
                ", distance=" + distance +
                ", calorie=" + calorie +
                ", step=" + step +
                ", steps=" + steps +
                ", hrs=" + hrs +
                ", gps=" + gps +
                '}';
    }
}
