/*
 * Maps a float progress between min and max onto a horizontal track and back. A touch becomes an x
 * position that moveTo turns into a clamped value, while setProgress sets a value directly. Both
 * paths go through notifyChanged, whose fromUser flag says which path the change came from. A drag
 * also reports its start to OnSeekListener and its end to both listeners. onDraw and moveTo share
 * one mapping between left() and right(), so the drawn position and the touched position agree.
 */
package com.xj.inxfit.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xj.inxfit.R;
import com.xj.inxfit.utils.AppUtils;

/**
 * A horizontal seek bar from min to max (attributes ssb_min, ssb_max, ssb_progress; 0, 100, 0 by
 * default): a track, the part up to the progress in the second colour, and a round thumb that
 * follows the finger.
 */
public class SignSeekBar extends View {

    public float min = 0f;
    public float max = 100f;
    private float progress = 0f;
    public int trackColor = 0xFFE5E5E5;
    public int secondTrackColor = 0xFF3A7BFF;
    public int thumbColor = 0xFF3A7BFF;
    public float trackSize = AppUtils.dp2px(getContext(), 4f);
    public float thumbRadius = AppUtils.dp2px(getContext(), 9f);
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnProgressChangedListener progressListener;
    public OnSeekListener seekListener;
    public boolean dragging;

    public SignSeekBar(Context context) {
        this(context, null);
    }

    public SignSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SignSeekBar);
            min = a.getFloat(R.styleable.SignSeekBar_ssb_min, min);
            max = a.getFloat(R.styleable.SignSeekBar_ssb_max, max);
            // With no ssb_progress attribute the start value is min, not the field's 0.
            progress = a.getFloat(R.styleable.SignSeekBar_ssb_progress, min);
            trackColor = a.getColor(R.styleable.SignSeekBar_ssb_track_color, trackColor);
            secondTrackColor = a.getColor(R.styleable.SignSeekBar_ssb_second_track_color, secondTrackColor);
            thumbColor = a.getColor(R.styleable.SignSeekBar_ssb_thumb_color, thumbColor);
            a.recycle();
        }
        // A range of zero or less is widened to one unit, so onDraw and moveTo never divide by a
        // max - min that is 0 or below. For example, ssb_min 5 and ssb_max 5 become 5 to 6.
        if (max <= min) max = min + 1;
        progress = clamp(progress);
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    /**
     * Notifies listeners with fromUser false even when the clamped value is unchanged.
     */
    public void setProgress(float value) {
        progress = clamp(value);
        notifyChanged(false);
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        progressListener = listener;
    }

    /**
     * Despite sharing the other setter's name, this stores a separate OnSeekListener. Both
     * listeners can be set and both hear every change.
     */
    public void setOnProgressChangedListener(OnSeekListener listener) {
        seekListener = listener;
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float left() {
        // The track is inset by thumbRadius at each end, so the thumb at min or max is drawn fully
        // inside the padding.
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the thumb's diameter plus vertical padding, limited by the parent's
        // spec. The width takes the parent's default.
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Example: a width of 218, no padding and thumbRadius 9 give left 9 and right 209. With
        // min 0, max 100 and progress 25, x = 9 + 200 × 0.25 = 59.
        float x = left() + (right() - left()) * (progress - min) / (max - min);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(trackSize);
        paint.setColor(trackColor);
        canvas.drawLine(left(), cy, right(), cy, paint);
        paint.setColor(secondTrackColor);
        canvas.drawLine(left(), cy, x, cy, paint);
        paint.setColor(thumbColor);
        canvas.drawCircle(x, cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Keeps a scrolling parent from taking the gesture while the thumb is dragged.
                // This is released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(event.getX());
                if (seekListener != null) seekListener.onStartTracking(this, getProgress(), progress, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                // Cancel also moves the thumb to its x. Any change is notified through
                // onProgressChanged before the end-of-drag calls below.
                moveTo(event.getX());
                if (progressListener != null) {
                    progressListener.getProgressOnActionUp(this, getProgress(), progress);
                    progressListener.getProgressOnFinally(this, getProgress(), progress, true);
                }
                if (seekListener != null) seekListener.onStopTracking(this, getProgress(), progress);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float x) {
        float width = right() - left();
        if (width <= 0) return;
        // This is the inverse of the onDraw mapping. With left 9 and right 209, a touch at x 109
        // gives 0 + 100 / 200 × 100 = 50. Touches past either end clamp to min or max.
        float value = clamp(min + (x - left()) / width * (max - min));
        // Only a changed value is stored, notified and redrawn, so repeated move events at the
        // same x stay silent.
        if (Math.round(value) != getProgress() || value != progress) {
            progress = value;
            notifyChanged(true);
            invalidate();
        }
    }

    private void notifyChanged(boolean fromUser) {
        if (progressListener != null) progressListener.onProgressChanged(this, getProgress(), progress, fromUser);
        if (seekListener != null) seekListener.onProgressChanged(this, getProgress(), progress, fromUser);
    }

    /**
     * Progress changes; getProgressOnActionUp and getProgressOnFinally when the finger lifts.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat);

        /**
         * This class calls it only on up or cancel, right after getProgressOnActionUp, with
         * fromUser true.
         */
        void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /**
     * Progress changes with the start and the end of a drag.
     */
    public interface OnSeekListener {
        void onProgressChanged(SignSeekBar seekBar, int progress, float progressFloat, boolean fromUser);

        /**
         * This class calls it only on a down event, after the thumb has jumped to the touch, with
         * fromUser true.
         */
        void onStartTracking(SignSeekBar seekBar, int progress, float progressFloat, boolean fromUser);

        void onStopTracking(SignSeekBar seekBar, int progress, float progressFloat);
    }
}
