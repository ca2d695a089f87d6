package com.teldazo.bean;

import java.io.Serializable;

/**
 * Units the watch shows: length (0 metric), height, weight and temperature (0 Celsius).
 */
public class Unit implements Serializable {
    public int lengthUnit;
    public int heightUnit;
    public int weightUnit;
    public int tempUnit;

    @Override
    public String toString() {
        return "Unit{" +
                "lengthUnit=" + lengthUnit +
                ", heightUnit=" + heightUnit +
                ", weightUnit=" + weightUnit +
                ", tempUnit=" + tempUnit +
                '}';
    }
}
