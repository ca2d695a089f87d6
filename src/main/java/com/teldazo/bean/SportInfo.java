package com.teldazo.bean;

import java.io.Serializable;

/**
 * A sport the device started: its elapsed time (hour, min, second), state and sport type.
 */
public class SportInfo implements Serializable {
    public int hour;
    public int min;
    public int second;
    public int state;
    public int sportType;
    /** Start marker of the watch's sport control frame. */
    public int startBy;
    public int gpsState;

    @Override
    public String toString() {
        return "SportInfo{" +
                "hour=" + hour +
                ", min=" + min +
                ", second=" + second +
                ", state=" + state +
                ", sportType=" + sportType +
                ", startBy=" + startBy +
                ", gpsState=" + gpsState +
                '}';
    }
}
