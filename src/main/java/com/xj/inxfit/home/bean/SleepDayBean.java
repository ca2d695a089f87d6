package com.xj.inxfit.home.bean;

import java.util.List;

/**
 * Daily sleep card data of type TYPE_SLEEP (2). It holds total sleep as separate hour and minute
 * fields, start and end times as strings, and a list of SleepIndicate segments of the kind
 * SleepChartAdapter draws as bars.
 */
public class SleepDayBean extends BaseDayBean {
    public int sleepHour;
    public int sleepMin;
    public String startTime;
    public String endTime;
    public List<SleepIndicate> sleepDetails;

    public SleepDayBean() {
        super(TYPE_SLEEP);
    }

    public int getSleepHour() {
        return sleepHour;
    }

    public void setSleepHour(int sleepHour) {
        this.sleepHour = sleepHour;
    }

    public int getSleepMin() {
        return sleepMin;
    }

    public void setSleepMin(int sleepMin) {
        this.sleepMin = sleepMin;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<SleepIndicate> getSleepDetails() {
        return sleepDetails;
    }

    public void setSleepDetails(List<SleepIndicate> sleepDetails) {
        this.sleepDetails = sleepDetails;
    }

    @Override
    public String toString() {
        // Prints only this class's own fields; the inherited type, name and recordDate are left
        // out. sleepDetails prints through List.toString, and since SleepIndicate has no toString,
        // each entry appears as its default Object string.
        final StringBuilder sb = new StringBuilder("SleepDayBean{");
        sb.append("sleepHour=").append(this.sleepHour);
        sb.append(", sleepMin=").append(this.sleepMin);
        sb.append(", startTime='").append(this.startTime).append('\'');
        sb.append(", endTime='").append(this.endTime).append('\'');
        sb.append(", sleepDetails=").append(this.sleepDetails);
        sb.append('}');
        return sb.toString();
    }
}
