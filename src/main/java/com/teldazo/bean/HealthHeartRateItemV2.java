/*
 * Holds a minimum and maximum heart rate for one time point given in seconds; toString multiplies
 * the time by 1000 and formats it through this class's own static pattern, separate from the other
 * classes' formatters.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HealthHeartRateItemV2 implements Serializable,Cloneable {
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public int minHr;
    public int maxHr;
    public long time;

    @Override
    public String toString() {
        return "HealthHeartRateItemV2{" +
                "minHr=" + minHr +
                ",maxHr=" + maxHr +
                ", time=" + format.format(new Date(time * 1000)) +
                '}';
    }
}
