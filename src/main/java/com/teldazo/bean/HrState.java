/*
 * Carries three integer readings, hr, press and bp, and prints all of them in toString.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class HrState implements Serializable {
    public int hr;
    public int press;
    public int bp;

    @Override
    public String toString() {
        return "HrState{" +
                "hr=" + hr +
                ", press=" + press +
                ", bp=" + bp +
                '}';
    }
}
