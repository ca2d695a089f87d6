/*
 * Holds a position and a city, starting from fixed non-zero defaults, so a fresh instance prints
 * those values instead of zeros and nulls.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    public float lat=10.111f;
    public float lng=19.11f;
    public String cityCode="GZ";
    public String cityName="广州";

    @Override
    public String toString() {
        return "LocationInfo{" +
                "lat=" + lat +
                ", lng=" + lng +
                ", cityCode=" + cityCode +
                ", cityName='" + cityName + '\'' +
                '}';
    }
}
