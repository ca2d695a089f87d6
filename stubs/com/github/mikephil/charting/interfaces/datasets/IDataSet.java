// Stand-in for MPAndroidChart's IDataSet (library not served on Maven Central).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    int getColor();

    int getColor(int index);

    boolean isVisible();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}
