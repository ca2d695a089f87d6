/*
 * Draws a full light-grey ring and, over it, a blue arc that starts at twelve o'clock and sweeps
 * clockwise by currentProgress out of maxProgress. setProgress cancels any running animator and
 * starts a one-second ValueAnimator from 0 to the target on a 0 to 3600 scale. Its frames go to a
 * CircleProgressListener built on this view. onDraw reads only currentProgress and maxProgress.
 */
package com.xj.inxfit.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xj.inxfit.utils.AppUtils;

import app.ui.widgets.CircleProgressListener;

/**
 * Ring showing progress against a goal (steps card). setProgress animates the arc from empty: the
 * animator runs on a 0 to 3600 scale, 3600 being the goal, and CircleProgressListener turns each
 * value into currentProgress.
 */
public class CircleProgress extends View {
    public float maxProgress = 100;
    public float currentProgress;
    public float animatedValue;
    public ValueAnimator animator;
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One 8 dp stroke width is used for both paints, while onDraw insets the bounds by half of
        // the background paint's width only.
        float stroke = AppUtils.dp2px(context, 8);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(Color.parseColor("#F0F0F0"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#1559E1"));
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Animates up to progress; past the goal the ring stays full.
     */
    public void setProgress(float progress) {
        if (animator != null) {
            // Cancelling first keeps an earlier animation from still delivering frames alongside
            // the new one.
            animator.cancel();
        }
        // Progress above the goal is capped at the goal. With maxProgress 8000, 2000 steps gives
        // 2000 × 3600 / 8000 = 900, and 10000 steps gives 3600. A goal of 0 or less animates to 0.
        float end = maxProgress > 0 ? Math.min(progress, maxProgress) * 3600 / maxProgress : 0;
        animator = ValueAnimator.ofFloat(0, end);
        animator.setDuration(1000);
        animator.addUpdateListener(new CircleProgressListener(this));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = backgroundPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the outer edge of the ring inside the padding instead
        // of cut off at the view's edge.
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(bounds, 0, 360, false, backgroundPaint);
        if (maxProgress > 0) {
            // -90 degrees is the top of the ring. No arc is drawn when the goal is 0 or less,
            // which also avoids dividing by it.
            canvas.drawArc(bounds, -90, 360 * currentProgress / maxProgress, false, progressPaint);
        }
    }
}
