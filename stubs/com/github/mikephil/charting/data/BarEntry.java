// Stand-in for MPAndroidChart's BarEntry (library not served on Maven Central): a bar, either one
// value or a stack of values drawn one above the other (y is then their sum).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        this.yVals = vals;
    }

    private static float sum(float[] vals) {
        float total = 0f;
        for (float v : vals) {
            total += v;
        }
        return total;
    }

    /** The stacked values, null for a single-value bar. */
    public float[] getYVals() { return yVals; }

    public boolean isStacked() { return yVals != null; }
}
