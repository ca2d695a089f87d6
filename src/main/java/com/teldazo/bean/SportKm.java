package com.teldazo.bean;

import java.io.Serializable;

/**
 * Per-kilometre announcement of the watch's own workouts.
 */
public class SportKm implements Serializable {
    public int km;
    public int time;

    @Override
    public String toString() {
        return "SportKm{" +
                "km=" + km +
                ", time=" + time +
                '}';
    }
}
