/*
 * Bundles distance figures for a date span (total, avg, min and max) with a detail payload of type
 * T. Each value can be reached as a public field or through its getter and setter. Nothing is
 * computed from detailData, and the summary integers stay exactly as set.
 */
package com.xj.inxfit.h5.bean;

public class H5DistanceBean<T> {

    public int avg;
    /**
     * Accepts any value, null included, since T is unbounded.
     */
    public T detailData;
    public String endDate;
    public int max;
    public int min;
    public String startDate;
    public String syncTime;
    public int total;

    public int getAvg() {
        return avg;
    }

    public T getDetailData() {
        return detailData;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public int getTotal() {
        return total;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public void setDetailData(T detailData) {
        this.detailData = detailData;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Like H5SleepBean but unlike the other beans here, detailData is wrapped in single quotes
        // as the string fields are, so a list payload prints as detailData='[...]' and a null one
        // as detailData='null'.
        return "H5DistanceBean{" +
                "avg=" + avg +
                ", detailData='" + detailData + '\'' +
                ", endDate='" + endDate + '\'' +
                ", max=" + max +
                ", min=" + min +
                ", startDate='" + startDate + '\'' +
                ", syncTime='" + syncTime + '\'' +
                ", total=" + total +
                '}';
    }
}
