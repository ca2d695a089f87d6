package com.teldazo.bean;

import java.io.Serializable;

/**
 * Ephemeris (GPS star data) state of the watch and its age in hours.
 */
public class StarState implements Serializable {
    public int state;
    public int hour;

    @Override
    public String toString() {
        return "StarState{" +
                "state=" + state +
                ", hour=" + hour +
                '}';
    }
}
