// Stand-in for MPAndroidChart's AxisBase (library not served on Maven Central): the value range
// and what of an axis is drawn (line, grid lines, labels).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {
    boolean customMin;
    boolean customMax;
    float axisMinimum;
    float axisMaximum;
    boolean drawGridLines = true;
    boolean drawAxisLine = true;
    float granularity = 1f;
    boolean granularityEnabled;
    int axisLineColor = Color.GRAY;

    public void setAxisMinimum(float min) { customMin = true; axisMinimum = min; }
    public void setAxisMaximum(float max) { customMax = true; axisMaximum = max; }
    public void setDrawGridLines(boolean value) { drawGridLines = value; }
    public void setDrawAxisLine(boolean value) { drawAxisLine = value; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public void setGranularity(float value) { granularity = value; granularityEnabled = true; }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public int getAxisLineColor() { return axisLineColor; }

    /** The range the chart shows: the custom ends where set, else the data's. */
    public float[] range(float dataMin, float dataMax) {
        float min = customMin ? axisMinimum : dataMin;
        float max = customMax ? axisMaximum : dataMax;
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }
}
