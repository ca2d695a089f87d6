/*
 * Plain serializable holder for the sleep period: whole hours only, with no minutes and no check
 * on the hour range.
 */
package com.teldazo.bean;

import java.io.Serializable;

/**
 * Sleep period setting: switch and start/end hour.
 */
public class SleepTime implements Serializable {
    public int state;
    public int startH;
    public int endH;

    @Override
    public String toString() {
        return "SleepTime{" +
                "state=" + state +
                ", startH=" + startH +
                ", endH=" + endH +
                '}';
    }
}
