/*
 * Keeps one day's distance as an int, passing 3 to BaseDayBean's constructor.
 */
package com.xj.inxfit.home.bean;

public class SportDistanceDayBean extends BaseDayBean {
    public int distance;

    public SportDistanceDayBean() {
        super(3);
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
