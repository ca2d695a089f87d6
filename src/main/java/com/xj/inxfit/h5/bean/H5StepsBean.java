/*
 * Wraps a week, month or year summary of one measure: total, average, min, max and the previous
 * period's average, plus a detail payload whose type the caller picks through T. Fields are public
 * with plain getters and setters, and nothing is computed here, so avg and total stay as received.
 */
package com.xj.inxfit.h5.bean;

public class H5StepsBean<T> {
    public int avg;                 // 周， 月，年平均数
    /**
     * Typed by T, so one class serves any detail shape; toString prints it through that object's
     * own toString, or as null when unset.
     */
    public T detailData;
    public String endDate;          // 月，年能获取到  ，周为空
    public int lastAvg;             // 二级页面显示之前的月，年平均数
    /**
     * A String, unlike the int lastAvg beside it, and no format for it is fixed in this class.
     */
    public String lastData;
    public int max;                 // 二级页面周最大数
    public int min;                 // 二级页面周最小数
    public String startDate;        // 月，年能获取到  ，周为空
    public String syncTime;         // 接口访问时间
    public int total;               // 周， 月，年总数
    public int getAvg() {
        return avg;
    }

    public T getDetailData() {
        return detailData;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getLastAvg() {
        return lastAvg;
    }

    public String getLastData() {
        return lastData;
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

    public void setLastAvg(int lastAvg) {
        this.lastAvg = lastAvg;
    }

    public void setLastData(String lastData) {
        this.lastData = lastData;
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
        return "H5StepsBean{" +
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
                '}';
    }
}
