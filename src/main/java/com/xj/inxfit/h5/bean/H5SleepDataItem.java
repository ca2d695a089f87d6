/*
 * Describes one dated sleep entry with seven values. They can be set at once through the full
 * constructor, or one by one after the empty constructor. Each is a public field with a getter and
 * setter; there is no generic payload and no arithmetic.
 */
package com.xj.inxfit.h5.bean;

public class H5SleepDataItem {
    public String date;
    public int total;
    public int totalCount;
    public int light;
    public int deep;
    public int rapid;
    public int wake;

    /**
     * The six int parameters are adjacent, so swapping two of them, say light and deep, still
     * compiles and silently stores the wrong figures. Keep call sites in this exact order.
     */
    public H5SleepDataItem(String date, int total, int totalCount, int light, int deep, int rapid, int wake) {
        this.date = date;
        this.total = total;
        this.totalCount = totalCount;
        this.light = light;
        this.deep = deep;
        this.rapid = rapid;
        this.wake = wake;
    }

    public String getDate() {
        return date;
    }

    public int getDeep() {
        return deep;
    }

    public int getLight() {
        return light;
    }

    public int getRapid() {
        return rapid;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getWake() {
        return wake;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeep(int deep) {
        this.deep = deep;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public void setRapid(int rapid) {
        this.rapid = rapid;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setWake(int wake) {
        this.wake = wake;
    }

    @Override
    public String toString() {
        return "H5SleepDataItem{" +
                "date='" + date + '\'' +
                ", total=" + total +
                ", totalCount=" + totalCount +
                ", light=" + light +
                ", deep=" + deep +
                ", rapid=" + rapid +
                ", wake=" + wake +
                '}';
    }

    /**
     * Leaves date null and every int at 0, so toString then shows date='null' and total=0.
     */
    public H5SleepDataItem() {}
}
