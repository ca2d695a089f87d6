package com.xj.inxfit.sync.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One night of sleep as the server takes and returns it: the phase totals, the begin and end time
 * (milliseconds) and the segments, each with its begin time and its phase items.
 */
public class RequestSleep implements Serializable {
    public String date;
    public long beginDate;
    public long endDate;
    public int valueActive;
    public int valueDeep;
    public int valueLight;
    public int valueWake;
    public List<DBSleepDataItem> items = new ArrayList<>();

    @Override
    public String toString() {
        return "RequestSleep{" +
                "date='" + date + '\'' +
                ", beginDate=" + beginDate +
                ", endDate=" + endDate +
                ", valueActive=" + valueActive +
                ", valueDeep=" + valueDeep +
                ", valueLight=" + valueLight +
                ", valueWake=" + valueWake +
                ", items=" + items +
                '}';
    }
}
