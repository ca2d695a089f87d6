/*
 * Holds heart-rate thresholds whose defaults rise from minHr 90 through range1 to range4 up to
 * maxHr 180, plus a state value.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class HrInterval implements Serializable {
    /**
     * Nothing enforces the ascending order; setting range2 above range3, for example, is accepted
     * as is.
     */
    public int maxHr = 180;
    public int range4 = 162;
    public int range3 = 144;
    public int range2 = 125;
    public int range1 = 108;
    public int minHr = 90;
    public int state;

    @Override
    public String toString() {
        return "HrInterval{" +
                "range1=" + range1 +
                ", range2=" + range2 +
                ", range3=" + range3 +
                ", range4=" + range4 +
                ", minHr=" + minHr +
                ", maxHr=" + maxHr +
                ", state=" + state +
                '}';
    }

}
