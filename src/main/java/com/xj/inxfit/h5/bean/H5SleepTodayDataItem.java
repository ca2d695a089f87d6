/*
 * Holds a list of timed status items together with a total time, a status count and start and end
 * strings. Both this class and its nested Item implement Serializable, so the whole structure can
 * be written with Java serialization. statusCount and totalTime are set independently and never
 * computed from items.
 */
package com.xj.inxfit.h5.bean;

import java.io.Serializable;
import java.util.List;

public class H5SleepTodayDataItem implements Serializable {

    public int totalTime;
    public int statusCount;
    public String startTime;
    public String endTime;
    /**
     * Serializing this bean also writes the list, so the List implementation stored here must
     * itself be serializable; a null list is written as null.
     */
    public List<Item> items;

    public String getEndTime() {
        return endTime;
    }

    public List<Item> getItems() {
        return items;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatusCount() {
        return statusCount;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatusCount(int statusCount) {
        this.statusCount = statusCount;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public String toString() {
        return "H5SleepTodayDataItem{" +
                "totalTime=" + totalTime +
                ", statusCount=" + statusCount +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", items=" + items +
                '}';
    }

    /**
     * Being static, it holds no reference to an outer instance. Each entry pairs an int status
     * with an int time.
     */
    public static class Item implements Serializable {

        public int status;
        public int time;

        public int getStatus() {
            return status;
        }

        public int getTime() {
            return time;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTime(int time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "status=" + status +
                    ", time=" + time +
                    '}';
        }
    }
}
