/*
 * Pairs a heart-rate reading with its time in seconds; toString multiplies the time by 1000 and
 * formats it with the class's own static pattern.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HealthHeartRateItem implements Serializable,Cloneable{
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public int hr;
    public long time;

    @Override
    public String toString() {
        return "HealthHeartRateItem{" +
                "hr=" + hr +
                ", time=" + format.format(new Date(time*1000)) +
                '}';
    }
}
