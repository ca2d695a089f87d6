package com.xj.inxfit.sync.model;

import java.io.Serializable;

/**
 * One hourly step item, kept as JSON in a day's steps row: time in epoch seconds and the steps of
 * that hour.
 */
public class DBStepDataItem implements Serializable {
    public long time;
    public int step;

    @Override
    public String toString() {
        return "DBStepDataItem{time=" + time + ", step=" + step + '}';
    }
}
