/*
 * Four independent int switches; nothing here restricts them to 0 or 1, so any value set is stored
 * and printed as given.
 */
package com.teldazo.bean;

import java.io.Serializable;

/**
 * Automatic sport recognition switches (1 on).
 */
public class SportIdentify implements Serializable {
    public int walk;
    public int run;
    public int car;
    public int bike;

    @Override
    public String toString() {
        return "SportIdentify{" +
                "walk=" + walk +
                ", run=" + run +
                ", car=" + car +
                ", bike=" + bike +
                '}';
    }
}
