/*
 * Draws the image clipped to the largest circle centred in the view, then an optional ring on top
 * of it. onDraw rebuilds the clip path from the current size on every pass, so a resize needs no
 * extra call. The setters only store a value and invalidate, and the ring's colour and width are
 * applied to borderPaint at draw time.
 */
package com.xj.inxfit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that shows its picture cut to a circle, with an optional white ring of borderWidth
 * pixels around it.
 */
public class CircleImage extends AppCompatImageView {
    public int borderWidth;
    public int borderColor = Color.WHITE;
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path clipPath = new Path();

    public CircleImage(Context context) {
        this(context, null);
    }

    public CircleImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // CENTER_CROP fills the whole bounds, so the circular clip is always covered by the
        // picture and shows no empty corners.
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // The ring is drawn after restore, so it is not clipped. A stroke is centred on its
            // path, so pulling the radius in by half the width keeps the ring inside the circle: a
            // 100×100 view with borderWidth 4 strokes around radius 48, covering 46 to 50.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
