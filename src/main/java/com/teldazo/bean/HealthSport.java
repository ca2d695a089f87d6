package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day's activity record read from the watch: its start date and time, then one item per hour
 * (steps, calories, distance).
 */
public class HealthSport implements Serializable {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public List<HealthSportItem> items = new ArrayList<>();

    @Override
    public String toString() {
        return "HealthSport{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", items=" + items +
                '}';
    }
}
