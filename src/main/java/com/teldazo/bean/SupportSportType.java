/*
 * Serializable holder that pairs a state value with the supported sport type ids; the list starts
 * empty, not null, unless a caller replaces it.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Sport types the watch supports.
 */
public class SupportSportType implements Serializable {
    public int state;
    public List<Integer> types = new ArrayList<>();

    @Override
    public String toString() {
        return "SupportSportType{" +
                "state=" + state +
                ", types=" + types +
                '}';
    }
}
