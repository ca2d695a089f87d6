// Stand-in for MPAndroidChart's BarLineChartBase (library not served on Maven Central): maps data
// values to the view through the x axis and the left y axis, and draws the axis lines. Zoom is a
// fixed scale of the x range set by zoom(); the gesture switches are kept but no gesture is
// handled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<?>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean mDrawGridBackground;
    protected boolean mDrawBorders;
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mPinchZoom;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected float mScaleX = 1f;
    protected final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Value range shown, set at the start of each draw: xMin, xMax, yMin, yMax. */
    protected float mXMin, mXMax, mYMin, mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }

    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }

    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }

    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoomEnabled = enabled; }

    /** Shows 1/scaleX of the x range, from its start; the y scale and centre are not used. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        mScaleX = scaleX > 0 ? scaleX : 1f;
        invalidate();
    }

    /** Half an x unit kept free at both ends, for bars. */
    protected float xPadding() {
        return 0f;
    }

    protected float left() { return getPaddingLeft(); }

    protected float right() { return getWidth() - getPaddingRight(); }

    protected float top() { return getPaddingTop(); }

    protected float bottom() { return getHeight() - getPaddingBottom(); }

    protected float toX(float value) {
        return left() + (value - mXMin) / (mXMax - mXMin) * (right() - left());
    }

    protected float toY(float value) {
        return bottom() - (value - mYMin) / (mYMax - mYMin) * (bottom() - top());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData != null) {
            float[] x = mXAxis.range(mData.getXMin() - xPadding(), mData.getXMax() + xPadding());
            mXMin = x[0];
            mXMax = x[0] + (x[1] - x[0]) / mScaleX;
            float[] y = mAxisLeft.range(Math.min(0f, mData.getYMin()), mData.getYMax());
            mYMin = y[0];
            mYMax = y[1];
            if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
                mAxisPaint.setColor(mXAxis.getAxisLineColor());
                float lineY = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? top() : bottom();
                canvas.drawLine(left(), lineY, right(), lineY, mAxisPaint);
            }
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
                mAxisPaint.setColor(mAxisLeft.getAxisLineColor());
                canvas.drawLine(left(), top(), left(), bottom(), mAxisPaint);
            }
        }
        super.onDraw(canvas);
    }
}
