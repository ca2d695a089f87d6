package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One heart-rate record read from the watch: its start date and time (seconds only on watches that
 * send them, otherwise the slice interval), the first heart rate, then the items (epoch seconds).
 */
public class HealthHeartRate implements Serializable {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int seconde;
    public int sliceHr;
    public int hr;
    public List<HealthHeartRateItem> items = new ArrayList<>();

    @Override
    public String toString() {
        return "HealthHeartRate{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", seconde=" + seconde +
                ", sliceHr=" + sliceHr +
                ", hr=" + hr +
                ", items=" + items +
                '}';
    }
}
