/*
 * Holds four long totals for a statistics header. Nothing here computes them: callers fill each
 * one through its setter or public field, and unset totals read as 0.
 */
package com.xj.inxfit.home.bean;

/**
 * 获取以列表显示运动统计的全部数据
 */
public class SportTitleBean extends SportBaseBean {
    /*
     * 总运动天数
     * */
    public long sportTotalDays;
    /*
     * 总共运动次数
     * */
    public long sportTotalCount;

    /*
     * 总消耗千卡
     * */
    public long sportTotalCalories;
    /*
     * 总时间
     * */
    public long sportTotalTime;

    /**
     * These are plain field reads, and using long lets large summed totals go past the int range.
     */
    public long getSportTotalCalories() {
        return this.sportTotalCalories;
    }

    public long getSportTotalCount() {
        return this.sportTotalCount;
    }

    public long getSportTotalDays() {
        return this.sportTotalDays;
    }

    public long getSportTotalTime() {
        return this.sportTotalTime;
    }

    public void setSportTotalCalories(long sportTotalCalories) {
        this.sportTotalCalories = sportTotalCalories;
    }

    public void setSportTotalCount(long sportTotalCount) {
        this.sportTotalCount = sportTotalCount;
    }

    public void setSportTotalDays(long sportTotalDays) {
        this.sportTotalDays = sportTotalDays;
    }

    public void setSportTotalTime(long sportTotalTime) {
        this.sportTotalTime = sportTotalTime;
    }
}
