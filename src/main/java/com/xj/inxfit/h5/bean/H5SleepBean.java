/*
 * Carries a sleep summary: integers named deep, light, rapid, wake and total, a dayCount and
 * dayTotal, start and end dates and times, a record date, a sync time and a payload of type T.
 * Every value is a public field with a getter and setter. Nothing here relates these values, so
 * total is not checked against the four stage values and callers must keep them in step.
 */
package com.xj.inxfit.h5.bean;

public class H5SleepBean<T> {

    public int dayCount;
    public int dayTotal;
    public int deep;
    public String endDate;
    /**
     * Kept separately from endDate as another plain string. Neither is parsed, so each holds
     * whatever format the caller writes.
     */
    public String endTime;
    public int light;
    public int rapid;
    public String recordDate;
    /**
     * T is unbounded, so sleepData may hold any object, including a list of the item beans in this
     * package, or null; the bean itself never reads it.
     */
    public T sleepData;
    public String startDate;
    public String startTime;
    public String syncTime;
    public int total;
    public int wake;

    public int getDayCount() {
        return dayCount;
    }

    public int getDayTotal() {
        return dayTotal;
    }

    public int getDeep() {
        return deep;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getLight() {
        return light;
    }

    public int getRapid() {
        return rapid;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public T getSleepData() {
        return sleepData;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public int getTotal() {
        return total;
    }

    public int getWake() {
        return wake;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setDayTotal(int dayTotal) {
        this.dayTotal = dayTotal;
    }

    public void setDeep(int deep) {
        this.deep = deep;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public void setRapid(int rapid) {
        this.rapid = rapid;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public void setSleepData(T sleepData) {
        this.sleepData = sleepData;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setWake(int wake) {
        this.wake = wake;
    }

    @Override
    public String toString() {
        // Every field appears in declaration order. sleepData is quoted like the string fields, so
        // a fresh bean prints sleepData='null' while its ints print as 0, for example total=0.
        return "H5SleepBean{" +
                "dayCount=" + dayCount +
                ", dayTotal=" + dayTotal +
                ", deep=" + deep +
                ", endDate='" + endDate + '\'' +
                ", endTime='" + endTime + '\'' +
                ", light=" + light +
                ", rapid=" + rapid +
                ", recordDate='" + recordDate + '\'' +
                ", sleepData='" + sleepData + '\'' +
                ", startDate='" + startDate + '\'' +
                ", startTime='" + startTime + '\'' +
                ", syncTime='" + syncTime + '\'' +
                ", total=" + total +
                ", wake=" + wake +
                '}';
    }
}
