/*
 * Keeps one day's weight as a double, passing 6 to BaseDayBean's constructor.
 */
package com.xj.inxfit.home.bean;

public class WeightDayBean extends BaseDayBean {
    public double weight;//体重

    public WeightDayBean() {
        super(6);
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
