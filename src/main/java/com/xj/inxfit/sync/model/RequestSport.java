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
    public float avgStepP;
    public int avgHr;
    public int oxgen;
    public List<Item> steps;
    public List<Mile> miles;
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

    /** The time of one mile (value, seconds). */
    public static class Mile implements Serializable {
        public long datetime;
        public long value;

        @Override
        public String toString() {
            return "Mile{datetime=" + datetime + ", value=" + value + '}';
        }
    }

    /** One GPS point: datetime in milliseconds, position, accuracy, height and km offset. */
    public static class Gps implements Serializable {
        public long datetime;
        public float lat;
        public float lng;
        public int accuracy;
        public float height;
        public int type;
        public float offsetkm;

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
