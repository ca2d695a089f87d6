package com.google.android.gms.fitness.data;

/**
 * Stands in for Google Fit's DataType (play-services-fitness is not served): the data types the
 * app writes, each with its name and the OAuth scope family it needs.
 */
public class DataType {
    private static final String SCOPE = "https://www.googleapis.com/auth/fitness.";

    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", "activity");
    public static final DataType TYPE_STEP_COUNT_CUMULATIVE = new DataType("com.google.step_count.cumulative", "activity");
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", "activity");
    public static final DataType TYPE_BASAL_METABOLIC_RATE = new DataType("com.google.calories.bmr", "nutrition");
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm", "heart_rate");
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight", "body");
    public static final DataType TYPE_SLEEP_SEGMENT = new DataType("com.google.sleep.segment", "sleep");

    private final String name;
    private final String scopeFamily;

    private DataType(String name, String scopeFamily) {
        this.name = name;
        this.scopeFamily = scopeFamily;
    }

    public String getName() {
        return name;
    }

    /** The scope for read (0) or write (1) access to this type. */
    public String getScope(int access) {
        return SCOPE + scopeFamily + (access == 1 ? ".write" : ".read");
    }

    @Override
    public String toString() {
        return "DataType{" + name + "}";
    }
}
