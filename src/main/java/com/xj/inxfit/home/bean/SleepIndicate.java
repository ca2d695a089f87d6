package com.xj.inxfit.home.bean;

/**
 * One segment of a night's sleep: a stage code plus the fraction of the chart it fills, which
 * SleepChartAdapter multiplies by 160 dp for bar width.
 */
public class SleepIndicate {
    public int type;
    public float percentage;
    /**
     * The stage codes don't follow sleep depth: awake is 2 and deep is 3.
     */
    public static int TYPE_LIGHT = 1;
    public static int TYPE_DEEP = 3;
    public static int TYPE_AWAKE = 2;
    public static int TYPE_RAPID = 4;
    public static int TYPE_UNKNOWN = -1;

    public SleepIndicate(int type, float percentage) {
        this.type = type;
        this.percentage = percentage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }
}
