package com.google.android.gms.fitness.data;

/**
 * Stands in for Google Fit's Field (play-services-fitness is not served): the value fields the
 * app sets on its data points.
 */
public class Field {
    public static final Field FIELD_STEPS = new Field("steps");
    public static final Field FIELD_BPM = new Field("bpm");
    public static final Field FIELD_SLEEP_SEGMENT_TYPE = new Field("sleep_segment_type");
    public static final Field FIELD_CALORIES = new Field("calories");
    public static final Field FIELD_WEIGHT = new Field("weight");

    private final String name;

    private Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
