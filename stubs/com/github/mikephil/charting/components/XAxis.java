// Stand-in for MPAndroidChart's XAxis (library not served on Maven Central).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    XAxisPosition position = XAxisPosition.TOP;
    boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition position) { this.position = position; }
    public XAxisPosition getPosition() { return position; }
    /**
     * Only stored: this stub draws no axis labels.
     */
    public void setAvoidFirstLastClipping(boolean value) { avoidFirstLastClipping = value; }
}
