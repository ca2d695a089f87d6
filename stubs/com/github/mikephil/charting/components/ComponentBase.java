// Stand-in for MPAndroidChart's ComponentBase (library not served on Maven Central): on/off,
// offsets and text of a chart part. Offsets and text size are given in dp.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mXOffset = Utils.convertDpToPixel(5f);
    protected float mYOffset = Utils.convertDpToPixel(5f);
    protected float mTextSize = Utils.convertDpToPixel(10f);
    protected int mTextColor = Color.BLACK;

    public boolean isEnabled() { return mEnabled; }
    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public void setXOffset(float dp) { mXOffset = Utils.convertDpToPixel(dp); }
    public void setYOffset(float dp) { mYOffset = Utils.convertDpToPixel(dp); }
    public float getXOffset() { return mXOffset; }
    public float getYOffset() { return mYOffset; }
    public void setTextSize(float dp) { mTextSize = Utils.convertDpToPixel(dp); }
    public float getTextSize() { return mTextSize; }
    public int getTextColor() { return mTextColor; }
}
