package com.teldazo.bean;

import java.io.Serializable;

public class LongSit implements Serializable {
    /**
     * The defaults give an enabled reminder from 9:00 to 10:00, with startM and endM left at 0.
     * repeat, tipRepeat and tipCount stay 0 until set.
     */
    public int state=1;//0 关闭，1 打开
    public int startH=9;//开始时间 小时
    public int startM;//开始时间 分钟
    public int endH=10;//结束时间 小时
    public int endM;//结束时间 分钟
    public int model=1;//模式 0 表示工作日模式，1表示自定义模式
    public int step=100;//步数
    public int repeat;//重复周期
    public int tipRepeat;//提醒次数
    public int tipCount;//提醒间隔 分钟

    @Override
    public String toString() {
        return "LongSit{" +
                "state=" + state +
                ", startH=" + startH +
                ", startM=" + startM +
                ", endH=" + endH +
                ", endM=" + endM +
                ", model=" + model +
                ", step=" + step +
                ", repeat=" + repeat +
                ", tipRepeat=" + tipRepeat +
                ", tipCount=" + tipCount +
                '}';
    }
}
