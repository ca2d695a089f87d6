package com.xj.inxfit.home.bean;

/**
 * Daily calories card data holding one int total, created with TYPE_CALORIES (5) as its view type.
 */
public class CaloriesDayBean extends BaseDayBean {
    public int Calories;

    public CaloriesDayBean() {
        super(TYPE_CALORIES);
    }

    public int getCalories() {
        return Calories;
    }

    public void setCalories(int calories) {
        this.Calories = calories;
    }
}
