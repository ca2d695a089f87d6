/*
 * Common base of the home-screen daily cards. It holds the record date, a display name and a type
 * code that HomeAdapter returns as the view type. Each subclass passes its own TYPE_ constant to
 * the constructor.
 */
package com.xj.inxfit.home.bean;

import java.util.Date;

public class BaseDayBean {
    public Date recordDate;
    public int type;
    public String name;
    /**
     * Type codes 0 to 6, one for each daily card kind.
     */
    public static final int TYPE_STEP = 0;
    public static final int TYPE_HEART_RATE = 1;
    public static final int TYPE_SLEEP = 2;
    public static final int TYPE_SPORT_DISTANCE = 3;
    public static final int TYPE_BLOOD = 4;
    public static final int TYPE_CALORIES = 5;
    public static final int TYPE_WEIGHT = 6;

    public BaseDayBean(int type) {
        this.type = type;
    }

    public Date getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(Date recordDate) {
        this.recordDate = recordDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
