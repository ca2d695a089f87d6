/*
 * A generic data holder for weight statistics over a date range that is exchanged with the H5
 * layer: averages, extremes, a total, date strings, a sync time, a unit code and a detail payload
 * of caller-chosen type T. The fields are public and also have getter and setter pairs, so they
 * can be read directly or through the accessors.
 */
package com.xj.inxfit.h5.bean;

public class H5WeightBean<T> {
    public float avg;
    /**
     * Typed by T so that one summary shape can carry different detail payloads; the class itself
     * never inspects it.
     */
    public T detailData;
    /**
     * The dates and syncTime are kept as plain strings, and no format is checked or parsed here.
     */
    public String endDate;
    public float lastAvg;
    /**
     * Unlike lastAvg, which is a float, this is held as a String.
     */
    public String lastData;
    public float max;
    public float min;
    public String startDate;
    public String syncTime;
    public float total;
    /**
     * Starts at 0, the int default, until it is set.
     */
    public int appUnit;

    public int getAppUnit() {
        return appUnit;
    }

    public void setAppUnit(int appUnit) {
        this.appUnit = appUnit;
    }

    public float getAvg() {
        return avg;
    }

    public void setAvg(float avg) {
        this.avg = avg;
    }

    public T getDetailData() {
        return detailData;
    }

    public void setDetailData(T detailData) {
        this.detailData = detailData;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public float getLastAvg() {
        return lastAvg;
    }

    public void setLastAvg(float lastAvg) {
        this.lastAvg = lastAvg;
    }

    public String getLastData() {
        return lastData;
    }

    public void setLastData(String lastData) {
        this.lastData = lastData;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    /**
     * String fields are wrapped in single quotes. detailData is appended through its own toString,
     * and a null field prints as null.
     */
    @Override
    public String toString() {
        return "H5WeightBean{" +
                "avg=" + avg +
                ", detailData=" + detailData +
                ", endDate='" + endDate + '\'' +
                ", lastAvg=" + lastAvg +
                ", lastData='" + lastData + '\'' +
                ", max=" + max +
                ", min=" + min +
                ", startDate='" + startDate + '\'' +
                ", syncTime='" + syncTime + '\'' +
                ", total=" + total +
                ", appUnit=" + appUnit +
                '}';
    }
}
