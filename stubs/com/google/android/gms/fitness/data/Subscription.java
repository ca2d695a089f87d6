package com.google.android.gms.fitness.data;

/**
 * Stands in for Google Fit's Subscription (play-services-fitness is not served): a recording
 * subscription to one data type.
 */
public class Subscription {
    private final DataType dataType;

    public Subscription(DataType dataType) {
        this.dataType = dataType;
    }

    public DataType getDataType() {
        return dataType;
    }
}
