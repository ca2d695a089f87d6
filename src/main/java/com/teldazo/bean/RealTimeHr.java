/*
 * Holds one live reading of heart rate plus fzValue, ssValue and obValue, the first two named like
 * the pressure fields of HealthPressed.Item.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class RealTimeHr implements Serializable{
    public int hr;
    public int fzValue;
    public int ssValue;
    public int obValue;

    @Override
    public String toString() {
        return "RealTimeHr{" +
                "hr=" + hr +
                ", fzValue=" + fzValue +
                ", ssValue=" + ssValue +
                ", obValue=" + obValue +
                '}';
    }
}
