/*
 * Carries a step count as an integer and calorie and distance as floats, all printed by toString.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class HealthSportItem implements Serializable{
    public int step;
    public float calorie;
    public float distance;

    @Override
    public String toString() {
        return "HealthSportItem{" +
                "step=" + step +
                ", calorie=" + calorie +
                ", distance=" + distance +
                '}';
    }
}
