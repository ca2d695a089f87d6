package com.xj.inxfit.home.bean;

/**
 * Daily blood card data holding one int reading, created with TYPE_BLOOD (4).
 */
public class BloodDayBean extends BaseDayBean {
    public int blood;

    public BloodDayBean() {
        super(TYPE_BLOOD);
    }

    public int getBlood() {
        return blood;
    }

    public void setBlood(int blood) {
        this.blood = blood;
    }
}
