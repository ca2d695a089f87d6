// Stand-in for MPAndroidChart's LineChart (library not served on Maven Central): each data set as
// a straight or cubic line, with its points and an optional fill down to the bottom.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet item : mData.getDataSets()) {
            if (!(item instanceof LineDataSet) || !item.isVisible() || item.getEntryCount() == 0) {
                continue;
            }
            LineDataSet set = (LineDataSet) item;
            Path path = new Path();
            Entry first = set.getEntryForIndex(0);
            path.moveTo(toX(first.getX()), toY(first.getY()));
            for (int i = 1; i < set.getEntryCount(); i++) {
                Entry prev = set.getEntryForIndex(i - 1);
                Entry e = set.getEntryForIndex(i);
                float px = toX(prev.getX()), py = toY(prev.getY());
                float x = toX(e.getX()), y = toY(e.getY());
                // Both bezier modes put the control points halfway along x, at the heights of the
                // two ends, as the library's horizontal bezier does; its cubic bezier instead
                // bends by the neighbouring points and a cubic intensity.
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER || set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float mid = (px + x) / 2;
                    path.cubicTo(mid, py, mid, y, x, y);
                } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                    path.lineTo(x, py);
                    path.lineTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled() && set.getEntryCount() > 1) {
                Path fill = new Path(path);
                Entry last = set.getEntryForIndex(set.getEntryCount() - 1);
                // The fill reaches the bottom edge of the drawing area in the line's first colour,
                // whereas the library fills to the level its fill formatter gives, in a fill
                // colour of its own.
                fill.lineTo(toX(last.getX()), bottom());
                fill.lineTo(toX(first.getX()), bottom());
                fill.close();
                if (set.getFillDrawable() != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    set.getFillDrawable().setBounds((int) left(), (int) top(), (int) right(), (int) bottom());
                    set.getFillDrawable().draw(canvas);
                    canvas.restore();
                } else {
                    linePaint.setStyle(Paint.Style.FILL);
                    linePaint.setColor(set.getColor());
                    linePaint.setAlpha(set.getFillAlpha());
                    canvas.drawPath(fill, linePaint);
                }
            }
            if (set.getEntryCount() > 1) {
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setColor(set.getColor());
                linePaint.setStrokeWidth(set.getLineWidth());
                canvas.drawPath(path, linePaint);
            }
            if (set.isDrawCirclesEnabled()) {
                linePaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float x = toX(e.getX()), y = toY(e.getY());
                    linePaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, set.getCircleRadius(), linePaint);
                    if (set.isDrawCircleHoleEnabled() && set.getCircleRadius() > 2 * set.getLineWidth()) {
                        linePaint.setColor(0xFFFFFFFF);
                        canvas.drawCircle(x, y, set.getCircleRadius() / 2, linePaint);
                    }
                }
            }
        }
    }
}
