/*
 * Holds a heart-rate summary for a date span: integer statistics, an hrType value and a payload of
 * type T. Every value is a public field that also has a getter and setter. Nothing is validated or
 * derived, so a caller that fills heartData must set average, max, min and rest itself.
 */
package com.xj.inxfit.h5.bean;

public class H5HeartRateBean<T> {

    public int average;
    public String endDate;
    public T heartData;
    public int max;
    public int min;
    public int rest;
    public String startDate;
    public String syncTime;
    /**
     * Its meaning is set by callers. Nothing here restricts its range, and a bean that was never
     * set reports 0.
     */
    public int hrType;

    public int getAverage() {
        return average;
    }

    public String getEndDate() {
        return endDate;
    }

    public T getHeartData() {
        return heartData;
    }

    public int getHrType() {
        return hrType;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getRest() {
        return rest;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setAverage(int average) {
        this.average = average;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHeartData(T heartData) {
        this.heartData = heartData;
    }

    public void setHrType(int hrType) {
        this.hrType = hrType;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    @Override
    public String toString() {
        // hrType is printed last, following declaration order, and heartData is printed without
        // quotes through its own toString.
        return "H5HeartRateBean{" +
                "average=" + average +
                ", endDate='" + endDate + '\'' +
                ", heartData=" + heartData +
                ", max=" + max +
                ", min=" + min +
                ", rest=" + rest +
                ", startDate='" + startDate + '\'' +
                ", syncTime='" + syncTime + '\'' +
                ", hrType=" + hrType +
                '}';
    }
}
