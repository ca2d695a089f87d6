// Stand-in for MPAndroidChart's Chart (library not served on Maven Central): a view holding chart
// data, its description and legend. It draws the legend; subclasses draw the data. Touch gestures
// are not handled.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class Chart<T extends ChartData<? extends IDataSet<?>>> extends View {
    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected boolean mTouchEnabled = true;
    protected boolean mDragDecelerationEnabled = true;
    /** Share of the x range drawn so far by animateX, 1 when not animating. */
    protected float mPhaseX = 1f;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() { return mData; }

    public Description getDescription() { return mDescription; }

    public Legend getLegend() { return mLegend; }

    public XAxis getXAxis() { return mXAxis; }

    /**
     * Only stored: this stub handles no touch, whereas the library passes touches to its chart
     * listener for dragging, zooming and highlighting.
     */
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }

    public void setDragDecelerationEnabled(boolean enabled) { mDragDecelerationEnabled = enabled; }

    /** Redraws after the data changed. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    /** Reveals the data from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data nothing at all is drawn here, while the library draws its no-data text in
        // the middle of the view.
        if (mData == null) {
            return;
        }
        canvas.save();
        // animateX reveals the data by clipping to a share of the view width, whereas the library
        // draws fewer entries according to its x phase.
        canvas.clipRect(0, 0, getWidth() * mPhaseX, getHeight());
        drawData(canvas);
        canvas.restore();
        drawLegend(canvas);
    }

    protected abstract void drawData(Canvas canvas);

    /** One square and label per labelled data set, in a row at the legend's corner. */
    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || mLegend.getForm() == Legend.LegendForm.NONE) {
            return;
        }
        mTextPaint.setTextSize(mLegend.getTextSize());
        mTextPaint.setColor(mLegend.getTextColor());
        float size = mLegend.getFormSize();
        float width = 0f;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            String label = mData.getDataSetByIndex(i).getLabel();
            if (label != null && !label.isEmpty()) {
                width += size + size / 2 + mTextPaint.measureText(label) + mLegend.getXEntrySpace();
            }
        }
        float x = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? getWidth() - mLegend.getXOffset() - width
                : mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER ? (getWidth() - width) / 2 : mLegend.getXOffset();
        float y = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? mLegend.getYOffset()
                : getHeight() - mLegend.getYOffset() - size;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<?> set = mData.getDataSetByIndex(i);
            String label = set.getLabel();
            if (label == null || label.isEmpty()) {
                continue;
            }
            mFormPaint.setColor(set.getColor());
            canvas.drawRect(x, y, x + size, y + size, mFormPaint);
            x += size + size / 2;
            canvas.drawText(label, x, y + size, mTextPaint);
            x += mTextPaint.measureText(label) + mLegend.getXEntrySpace();
        }
    }
}
