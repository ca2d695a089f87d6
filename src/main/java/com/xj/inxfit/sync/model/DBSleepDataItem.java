package com.xj.inxfit.sync.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One sleep segment, kept as JSON in a night's sleep row: its begin time (epoch seconds) and its
 * phase items, each a status and a length in minutes.
 */
public class DBSleepDataItem implements Serializable {
    public long beginDate;
    public List<Item> details = new ArrayList<>();

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public static class Item implements Serializable {
        public int status;
        public int time;

        @Override
        public String toString() {
            return "Item{status=" + status + ", time=" + time + '}';
        }
    }

    @Override
    public String toString() {
        return "DBSleepDataItem{beginDate=" + beginDate + ", details=" + details + '}';
    }
}
