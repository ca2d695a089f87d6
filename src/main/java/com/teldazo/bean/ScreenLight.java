/*
 * Plain serializable holder for the screen setting: brightness, on-time and the timed-dimming
 * switch with its period. Every field is a raw int, and nothing here checks ranges.
 */
package com.teldazo.bean;

import java.io.Serializable;

/**
 * Screen setting: brightness, on-time and the timed-dimming switch with its period.
 */
public class ScreenLight implements Serializable {
    public int light;
    public int duration;
    public int setState;
    public int state;
    /**
     * The start and end hour/minute pairs bound the dimming period; nothing checks that start
     * comes before end.
     */
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    @Override
    public String toString() {
        return "ScreenLight{" +
                "light=" + light +
                ", duration=" + duration +
                ", setState=" + setState +
                ", state=" + state +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                '}';
    }
}
