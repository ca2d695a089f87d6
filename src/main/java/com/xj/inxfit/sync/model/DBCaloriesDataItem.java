package com.xj.inxfit.sync.model;

import java.io.Serializable;

/**
 * One hourly calories item, kept as JSON in a day's calories row: datetime in epoch seconds and
 * the calories of that hour.
 */
public class DBCaloriesDataItem implements Serializable {
    public long datetime;
    public float calorie;

    @Override
    public String toString() {
        return "DBCaloriesDataItem{datetime=" + datetime + ", calorie=" + calorie + '}';
    }
}
