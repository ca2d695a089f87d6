package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Weather sent to the watch: switch, place, today's range and current values, five days ahead
 * and the hourly lists (for watches with 24-hour weather) starting at weatherStartHour.
 */
public class Weather implements Serializable {
    public int state;
    public String location;
    public int maxTemp;
    public int minTemp;
    public int temp;
    public int weatherType;
    public List<? extends DayItem> items = new ArrayList<>();
    public float[] temp24;
    public int[] weatherType24;
    public int weatherStartHour;

    /**
     * One day of the forecast.
     */
    public static class DayItem implements Serializable {
        public int maxTemp;
        public int minTemp;
        public int weatherType;

        @Override
        public String toString() {
            return "DayItem{" +
                    "maxTemp=" + maxTemp +
                    ", minTemp=" + minTemp +
                    ", weatherType=" + weatherType +
                    '}';
        }
    }

    /**
     * The day item under the name WeatherSubscriber uses.
     */
    public static class Item extends DayItem {
    }

    @Override
    public String toString() {
        return "Weather{" +
                "state=" + state +
                ", location=" + location +
                ", maxTemp=" + maxTemp +
                ", minTemp=" + minTemp +
                ", temp=" + temp +
                ", weatherType=" + weatherType +
                ", items=" + items +
                ", temp24=" + Arrays.toString(temp24) +
                ", weatherType24=" + Arrays.toString(weatherType24) +
                ", weatherStartHour=" + weatherStartHour +
                '}';
    }
}
