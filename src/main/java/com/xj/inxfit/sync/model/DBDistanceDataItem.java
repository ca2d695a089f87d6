package com.xj.inxfit.sync.model;

import java.io.Serializable;

/**
 * One hourly distance item, kept as JSON in a day's distance row: datetime in epoch seconds and
 * the distance of that hour.
 */
public class DBDistanceDataItem implements Serializable {
    public long datetime;
    public float distance;

    @Override
    public String toString() {
        return "DBDistanceDataItem{datetime=" + datetime + ", distance=" + distance + '}';
    }
}
