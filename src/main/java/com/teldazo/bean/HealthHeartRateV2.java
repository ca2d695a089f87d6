/*
 * Groups one calendar day, given as separate year, month and day numbers, with summary heart-rate
 * values and a list of HealthHeartRateItemV2 entries. The list starts empty, and toString prints
 * every entry through its own toString.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HealthHeartRateV2 implements Serializable{
    public int year;
    public int month;
    public int day;
    public int sliceHr;
    public int minHr;
    public int maxHr;
    public int currentHr;
    public List<HealthHeartRateItemV2> items=new ArrayList<>();

    @Override
    public String toString() {
        return "HealthHeartRateV2{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", sliceHr=" + sliceHr +
                ", minHr=" + minHr +
                ", maxHr=" + maxHr +
                ", currentHr=" + currentHr +
                ", items=" + items +
                '}';
    }
}
