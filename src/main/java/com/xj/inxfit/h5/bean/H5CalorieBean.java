/*
 * Carries calorie totals and an average for a date span with a detail payload of type T. Every
 * value is a public field with a getter and setter. No method derives total or avg from
 * detailData, so callers must keep them consistent.
 */
package com.xj.inxfit.h5.bean;

public class H5CalorieBean<T> {

    public int avg;
    /**
     * The type parameter is unbounded, so any object or null may be stored; it is printed through
     * its own toString.
     */
    public T detailData;
    public String endDate;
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
        return "H5CalorieBean{" +
                "avg=" + avg +
                ", detailData=" + detailData +
                ", endDate='" + endDate + '\'' +
                ", startDate='" + startDate + '\'' +
                ", syncTime='" + syncTime + '\'' +
                ", total=" + total +
                '}';
    }
}
