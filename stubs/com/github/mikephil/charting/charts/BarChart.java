// Stand-in for MPAndroidChart's BarChart (library not served on Maven Central): a bar per entry,
// barWidth x units wide, from zero up; stacked entries draw each value in the set's next colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xPadding() {
        return mData == null ? 0f : mData.getBarWidth() / 2;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2;
        for (IBarDataSet set : mData.getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float l = toX(e.getX() - half);
                float r = toX(e.getX() + half);
                float[] vals = e.isStacked() ? e.getYVals() : new float[]{e.getY()};
                // Negative stacked values go on from the running total here, whereas the library
                // stacks negatives down from zero, apart from the positives.
                float base = 0f;
                for (int k = 0; k < vals.length; k++) {
                    barPaint.setColor(set.getColor(e.isStacked() ? k : i));
                    canvas.drawRect(l, toY(base + vals[k]), r, toY(base), barPaint);
                    base += vals[k];
                }
            }
        }
    }
}
