// Stand-in for MPAndroidChart's LineDataSet (library not served on Maven Central): line, point
// and fill styling of a line. Sizes are given in dp.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    Mode mode = Mode.LINEAR;
    boolean drawCircles = true;
    boolean drawCircleHole = true;
    float circleRadius = Utils.convertDpToPixel(8f);
    int circleColor = Color.rgb(140, 234, 255);
    /**
     * Defaults to 1 dp, where the library starts at a width of 2.5.
     */
    float lineWidth = Utils.convertDpToPixel(1f);
    boolean drawFilled;
    int fillAlpha = 85;
    Drawable fillDrawable;
    /**
     * Only stored: nothing is highlighted in this stub, while the library draws a vertical line at
     * a highlighted entry.
     */
    boolean drawVerticalHighlight = true;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode mode) { this.mode = mode; }
    public void setDrawCircles(boolean value) { drawCircles = value; }
    public void setDrawCircleHole(boolean value) { drawCircleHole = value; }
    public void setCircleRadius(float dp) { circleRadius = Utils.convertDpToPixel(dp); }
    public void setCircleColor(int color) { circleColor = color; }
    public void setLineWidth(float dp) { lineWidth = Utils.convertDpToPixel(dp); }
    public void setDrawFilled(boolean value) { drawFilled = value; }
    public void setFillAlpha(int alpha) { fillAlpha = alpha; }
    public void setFillDrawable(Drawable drawable) { fillDrawable = drawable; }
    public void setDrawVerticalHighlightIndicator(boolean value) { drawVerticalHighlight = value; }

    public Mode getMode() { return mode; }
    public boolean isDrawCirclesEnabled() { return drawCircles; }
    public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }
    public float getCircleRadius() { return circleRadius; }
    public int getCircleColor() { return circleColor; }
    public float getLineWidth() { return lineWidth; }
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public int getFillAlpha() { return fillAlpha; }
    public Drawable getFillDrawable() { return fillDrawable; }
}
