// Stand-in for MPAndroidChart's Description (library not served on Maven Central): the chart's
// description; only its on/off switch is called, and no text is drawn.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
