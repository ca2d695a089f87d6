package com.xj.inxfit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.widget.RulerFlingHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal ruler that picks one entry of a list of values: one tick per entry, the selected entry
 * under the centre line. Dragging or flinging moves the ticks; RulerFlingHelper settles the ruler
 * on the nearest tick. Moving the content left selects the following entries.
 */
public class RulerWheel extends View {

    /**
     * Told when a drag or fling starts, each time the selected entry changes, and when the ruler
     * has settled.
     */
    public interface ScrollingListener {
        void onScrollingStarted(RulerWheel wheel);

        void onChanged(RulerWheel wheel, Object oldValue, Object newValue);

        void onScrollingFinished(RulerWheel wheel);
    }

    public List<String> data = new ArrayList<>();
    // index of the selected entry
    public int value;
    // pixels the ticks are moved from the resting place of the selected entry
    public int scrollingOffset;
    public int stepWidth;
    public boolean scrollingPerformed;
    public boolean isDragging;
    public float lastTouchX;
    public ScrollingListener scrollListener;
    public RulerFlingHelper flingHelper;
    public Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerWheel(Context context) {
        this(context, null);
    }

    public RulerWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        stepWidth = Math.round(10 * density);
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setColor(Color.parseColor("#1559E1"));
        indicatorPaint.setStrokeWidth(2 * density);
        flingHelper = new RulerFlingHelper(context, new RulerWheel$FlingCallback(this));
    }

    /**
     * Scrolling waits while a finger is on the ruler: the helper neither snaps nor finishes then.
     */
    public static boolean isScrollBlocked(RulerWheel wheel) {
        return wheel.isDragging;
    }

    public void setScrollingListener(ScrollingListener listener) {
        this.scrollListener = listener;
    }

    public void setData(List<String> data) {
        this.data = data != null ? data : new ArrayList<String>();
        value = 0;
        scrollingOffset = 0;
        invalidate();
    }

    /**
     * Index in the data list of the selected entry.
     */
    public int getValue() {
        return value;
    }

    /**
     * Selects the entry equal to selected, or else the one numerically nearest to it; tells no
     * listener.
     */
    public void setSelectedValue(String selected) {
        int index = data.indexOf(selected);
        if (index < 0) {
            try {
                float target = Float.parseFloat(selected);
                float best = Float.MAX_VALUE;
                for (int i = 0; i < data.size(); i++) {
                    float diff = Math.abs(Float.parseFloat(data.get(i)) - target);
                    if (diff < best) {
                        best = diff;
                        index = i;
                    }
                }
            } catch (NumberFormatException ignored) {
                index = -1;
            }
        }
        if (index >= 0) {
            value = index;
            scrollingOffset = 0;
            invalidate();
        }
    }

    /**
     * Moves the ticks by delta pixels (negative = to the left), changing the selected entry each
     * whole step.
     */
    public void doScroll(int delta) {
        if (data.isEmpty()) {
            return;
        }
        scrollingOffset += delta;
        int steps = scrollingOffset / stepWidth;
        if (steps != 0) {
            int oldIndex = value;
            int newIndex = value - steps;
            scrollingOffset -= steps * stepWidth;
            if (newIndex < 0) {
                newIndex = 0;
                scrollingOffset = 0;
            } else if (newIndex > data.size() - 1) {
                newIndex = data.size() - 1;
                scrollingOffset = 0;
            }
            if (newIndex != oldIndex) {
                value = newIndex;
                if (scrollListener != null) {
                    scrollListener.onChanged(this, data.get(oldIndex), data.get(newIndex));
                }
            }
        } else if ((value == 0 && scrollingOffset > 0) || (value == data.size() - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = true;
                lastTouchX = event.getX();
                flingHelper.scroller.forceFinished(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getX() - lastTouchX);
                if (delta != 0) {
                    flingHelper.notifyScrollStart();
                    lastTouchX += delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
            default:
                break;
        }
        if (!flingHelper.gestureDetector.onTouchEvent(event)
                && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            flingHelper.snapToNearest();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float centerX = width / 2f;
        int visible = width / (2 * stepWidth) + 2;
        for (int i = Math.max(0, value - visible); i <= Math.min(data.size() - 1, value + visible); i++) {
            float x = centerX + (i - value) * stepWidth + scrollingOffset;
            boolean major = i % 5 == 0;
            float tickHeight = major ? height / 2f : height / 4f;
            canvas.drawLine(x, 0, x, tickHeight, tickPaint);
            if (major) {
                canvas.drawText(data.get(i), x, height - textPaint.descent(), textPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, height * 0.6f, indicatorPaint);
    }
}
