package com.xj.inxfit.h5.bean;

/**
 * One point of an H5 chart: the x label (a date, or "YYYY-MM" for a year view) with either one
 * value (steps, calories, distance) or a min and max pair (heart rate, blood oxygen).
 */
public class H5DetailDataItem {
    public String date;
    public int value;
    public int min;
    public int max;

    public H5DetailDataItem(String date, int value) {
        this.date = date;
        this.value = value;
    }

    /**
     * The order is the x label, then min, then max.
     */
    public H5DetailDataItem(String date, int min, int max) {
        this.date = date;
        this.min = min;
        this.max = max;
    }

    public H5DetailDataItem() {}

    @Override
    public String toString() {
        return "H5DetailDataItem{" +
                "date='" + date + '\'' +
                ", value=" + value +
                ", min=" + min +
                ", max=" + max +
                '}';
    }
}
