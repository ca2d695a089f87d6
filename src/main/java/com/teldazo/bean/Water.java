/*
 * Serializable holder for the drink reminder with the same seven fields as WashHand, including the
 * spelling inteval; it does no validation.
 */
package com.teldazo.bean;

import java.io.Serializable;

/**
 * Drink reminder setting: period, interval (minutes), count and switch.
 */
public class Water implements Serializable {
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    /**
     * inteval is in minutes; count is stored on its own, so nothing here derives it from the
     * period and interval.
     */
    public int inteval;
    public int count;
    public int state;

    @Override
    public String toString() {
        return "Water{" +
                "startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", inteval=" + inteval +
                ", count=" + count +
                ", state=" + state +
                '}';
    }
}
