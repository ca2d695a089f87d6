/*
 * Holds a blood-oxygen summary for a date range plus a payload of type T. Each value is a public
 * field and also has a getter and setter, so either path reads or writes the same state. Setters
 * store their arguments as given, and no ordering of min, average and max is enforced.
 */
package com.xj.inxfit.h5.bean;

public class H5BloodOxygenBean<T> {

    public int average;
    /**
     * T has no bound, so the payload can be any object, a list or null; the class never inspects
     * it.
     */
    public T bloodData;
    public String endDate;
    public int max;
    public int measureNum;
    public int min;
    public String startDate;
    public String syncTime;

    public int getAverage() {
        return average;
    }

    public T getBloodData() {
        return bloodData;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getMax() {
        return max;
    }

    public int getMeasureNum() {
        return measureNum;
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

    public void setAverage(int average) {
        this.average = average;
    }

    public void setBloodData(T bloodData) {
        this.bloodData = bloodData;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMeasureNum(int measureNum) {
        this.measureNum = measureNum;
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

    @Override
    public String toString() {
        // Fields left unset print as their defaults: an untouched endDate appears as
        // endDate='null' and measureNum as measureNum=0.
        return "H5BloodOxygenBean{" +
                "average=" + average +
                ", bloodData=" + bloodData +
                ", endDate='" + endDate + '\'' +
                ", max=" + max +
                ", measureNum=" + measureNum +
                ", min=" + min +
                ", startDate='" + startDate + '\'' +
                ", syncTime='" + syncTime + '\'' +
                '}';
    }
}
