package com.teldazo.bean;

import java.io.Serializable;

/**
 * One health goal of the watch: its type and value.
 */
public class Target implements Serializable {
    public int type;
    public int value;

    @Override
    public String toString() {
        return "Target{" +
                "type=" + type +
                ", value=" + value +
                '}';
    }
}
