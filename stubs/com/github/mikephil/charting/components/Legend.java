// Stand-in for MPAndroidChart's Legend (library not served on Maven Central): a colour square
// and label per data set, placed by the alignments below.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

public class Legend extends ComponentBase {
    /**
     * Every form other than NONE is drawn as a square here; the library also draws circles and
     * lines.
     */
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    LegendForm form = LegendForm.SQUARE;
    LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    boolean drawInside;
    float formSize = Utils.convertDpToPixel(8f);
    float xEntrySpace = Utils.convertDpToPixel(6f);
    float yEntrySpace = 0f;

    public void setForm(LegendForm form) { this.form = form; }
    public LegendForm getForm() { return form; }
    public void setHorizontalAlignment(LegendHorizontalAlignment value) { horizontalAlignment = value; }
    public LegendHorizontalAlignment getHorizontalAlignment() { return horizontalAlignment; }
    public void setVerticalAlignment(LegendVerticalAlignment value) { verticalAlignment = value; }
    public LegendVerticalAlignment getVerticalAlignment() { return verticalAlignment; }
    /**
     * Orientation, drawInside and yEntrySpace are only stored, and the entries always form one
     * row.
     */
    public void setOrientation(LegendOrientation value) { orientation = value; }
    public void setDrawInside(boolean value) { drawInside = value; }
    public void setFormSize(float dp) { formSize = Utils.convertDpToPixel(dp); }
    public float getFormSize() { return formSize; }
    public void setXEntrySpace(float dp) { xEntrySpace = Utils.convertDpToPixel(dp); }
    public float getXEntrySpace() { return xEntrySpace; }
    public void setYEntrySpace(float dp) { yEntrySpace = Utils.convertDpToPixel(dp); }
}
