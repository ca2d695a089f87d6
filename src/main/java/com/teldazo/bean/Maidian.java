/*
 * Collects usage counters as public integers, grouped by their names into main-page gestures,
 * swipe targets, page visits, settings actions and button presses, plus two integer lists. Every
 * counter starts at zero and both lists start empty; the class only stores and prints the values,
 * so incrementing or filling them is left to callers. Being Serializable, all counters and both
 * lists travel together as one object.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Maidian implements Serializable{
    public int mainPageUpCount;
    public int mainPageDownCount;
    public int mainPageLeftCount;
    public int mainPageRightCount;
    public int mainPageLongCount;
    public int scToNoDisturb;//滑动到免打扰
    public int scToLight;//滑动到亮屏
    public int scToUpHand;//滑动抬手亮屏
    public int scToSet;//滑动到设置

    public int sportCount;//进入运动
    public int todayPageCount;
    public int hrPageCount;
    public int boPageCount;
    public int breathPageCount;
    public int timePageCount;
    public int alarmPageCount;
    public int secondPageCount;
    public int musicPageCount;
    public int setPageCount;

    public int setToUpHandCount;//抬手亮屏
    public int setToNoDisturbCount;//免打扰
    public int setToLightCount;//调节亮度
    public int setToLightTimeCount;//调节亮屏时长
    public int setToDialplateCount;//换表盘
    public int setToTurnOffCount;
    public int setToResetCount;//设备重置
    public int setToFactoryCount;//恢复出厂设置
    public int setToGuanCount;//关机
    public int setToAboutCount;//关于

    public int singClickCount;//单击
    public int doubleClickCount;//双击
    public int longClickCount;//长按

    /**
     * Boxed Integer list; an element added as null is kept and printed as null rather than a
     * number.
     */
    public List<Integer> powers=new ArrayList<>();//电量
    public List<Integer>lastChargeDays=new ArrayList<>();
    /**
     * Prints every counter in declaration order followed by both lists, so a new field must also
     * be added here to appear in the text.
     */
    @Override
    public String toString() {
        return "Maidian{" +
                "mainPageUpCount=" + mainPageUpCount +
                ", mainPageDownCount=" + mainPageDownCount +
                ", mainPageLeftCount=" + mainPageLeftCount +
                ", mainPageRightCount=" + mainPageRightCount +
                ", mainPageLongCount=" + mainPageLongCount +
                ", scToNoDisturb=" + scToNoDisturb +
                ", scToLight=" + scToLight +
                ", scToUpHand=" + scToUpHand +
                ", scToSet=" + scToSet +
                ", sportCount=" + sportCount +
                ", todayPageCount=" + todayPageCount +
                ", hrPageCount=" + hrPageCount +
                ", boPageCount=" + boPageCount +
                ", breathPageCount=" + breathPageCount +
                ", timePageCount=" + timePageCount +
                ", alarmPageCount=" + alarmPageCount +
                ", secondPageCount=" + secondPageCount +
                ", musicPageCount=" + musicPageCount +
                ", setPageCount=" + setPageCount +
                ", setToUpHandCount=" + setToUpHandCount +
                ", setToNoDisturbCount=" + setToNoDisturbCount +
                ", setToLightCount=" + setToLightCount +
                ", setToLightTimeCount=" + setToLightTimeCount +
                ", setToDialplateCount=" + setToDialplateCount +
                ", setToTurnOffCount=" + setToTurnOffCount +
                ", setToResetCount=" + setToResetCount +
                ", setToFactoryCount=" + setToFactoryCount +
                ", setToGuanCount=" + setToGuanCount +
                ", setToAboutCount=" + setToAboutCount +
                ", singClickCount=" + singClickCount +
                ", doubleClickCount=" + doubleClickCount +
                ", longClickCount=" + longClickCount +
                ", powers=" + powers +
                ", lastChargeDays=" + lastChargeDays +
                '}';
    }
}
