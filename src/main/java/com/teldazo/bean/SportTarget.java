/*
 * Plain serializable holder for a running goal: state, distance, time and cal are stored as given,
 * with no unit conversion or range checks.
 */
package com.teldazo.bean;

import java.io.Serializable;

/**
 * Goal of a running workout on the watch.
 */
public class SportTarget implements Serializable {
    public int state;
    public int distance;
    public int time;
    public int cal;

    @Override
    public String toString() {
        return "SportTarget{" +
                "state=" + state +
                ", distance=" + distance +
                ", time=" + time +
                ", cal=" + cal +
                '}';
    }
}
