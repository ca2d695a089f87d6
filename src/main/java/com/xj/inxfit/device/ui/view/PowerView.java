/*
 * Draws a battery gauge. onMeasure stores the view size, and setPower and setPowering store a
 * value and request a redraw. onDraw then paints a background bitmap stretched to the view, a
 * rounded fill bar whose width follows the charge, and, while charging, a bolt image. A charge of
 * 20 or less switches both the background and the bar to their low variants. All three drawables
 * are cast to BitmapDrawable, so other drawable types cannot be used here.
 */
package com.xj.inxfit.device.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.xj.inxfit.R;

public class PowerView extends View {

    public Paint bitmapPaint;

    public Paint fillPaint;

    public int power = 50;

    public int lowColor;

    public int highColor;

    public float padding;

    public float cornerRadius;

    public int height;

    public int width;

    public Bitmap scaledBitmap;

    public Bitmap boltBitmap;

    public Drawable fullDrawable;

    public Drawable lowDrawable;

    public Drawable boltDrawable;

    public boolean powering;

    public RectF levelRect;

    public PowerView(Context context) {
        this(context, null);
    }

    public PowerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PowerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Drawables, colors and corner radius come from XML attributes; without attrs the same
        // defaults are used.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PowerView, 0, 0);
            // The numbers passed to the getters are attribute positions in the PowerView
            // styleable. Each fallback matches the value set in the branch without attributes.
            padding = a.getDimension(2, 1);
            fullDrawable = context.getResources().getDrawable(a.getResourceId(4, 2131231088));
            lowDrawable = context.getResources().getDrawable(a.getResourceId(0, 2131231088));
            boltDrawable = context.getResources().getDrawable(a.getResourceId(7, 2131231089));
            highColor = a.getColor(5, getResources().getColor(2131099720));
            lowColor = a.getColor(1, getResources().getColor(2131099741));
            cornerRadius = a.getDimension(6, 1f);
            // Only this branch reads the charge from XML; without attributes it keeps the field's
            // initial 50.
            power = a.getInteger(3, 50);
            a.recycle();
        } else {
            padding = 1;
            fullDrawable = context.getResources().getDrawable(2131231088);
            lowDrawable = context.getResources().getDrawable(2131231088);
            boltDrawable = context.getResources().getDrawable(2131231089);
            highColor = getResources().getColor(2131099720);
            lowColor = getResources().getColor(2131099741);
            cornerRadius = 1f;
        }
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setDither(true);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(highColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Height stays 0 until the first measure, and nothing is drawn before that.
        if (height > 0) {
            if (power <= 20) {
                scaledBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) lowDrawable).getBitmap(), width, height, true);
            } else {
                scaledBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) fullDrawable).getBitmap(), width, height, true);
            }
            canvas.drawBitmap(scaledBitmap, 0, 0, null);
            float powerWidth = 0;
            if (power > 0) {
                // The usable width is the full width minus one and three-quarter paddings, and the
                // result is the bar's right edge. For example, width 100, padding 4 and power 50
                // give (100 - 4 - 3) * 50 / 100 = 46.5.
                powerWidth = (width - padding - padding / 4f * 3) * power / 100;
            }
            // The right edge is at least 10 px, so a charge of 0 or below still shows a sliver.
            // Values above 100 are not clamped and push the edge past the usable width.
            if (powerWidth < 10) {
                powerWidth = 10;
            }
            if (power <= 20) {
                fillPaint.setColor(lowColor);
            } else {
                fillPaint.setColor(highColor);
            }

            levelRect = new RectF(padding, padding, powerWidth, height - padding);
            canvas.drawRoundRect(levelRect, cornerRadius, cornerRadius, fillPaint);

            if (powering) {
                // The bolt fills the inner height and keeps its intrinsic aspect ratio. For
                // example, a 20x40 image with height 30 and padding 2 scales to 13x26.
                float boltHeight = height - padding * 2;
                float ratio = ((float) boltDrawable.getIntrinsicWidth()) / boltDrawable.getIntrinsicHeight();
                float boltWidth = ratio * boltHeight;
                boltBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) boltDrawable).getBitmap(), (int) boltWidth, (int) boltHeight, true);
                canvas.drawBitmap(boltBitmap, (width - boltDrawable.getIntrinsicWidth()) / 2, padding, null);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is cached for onDraw, which does not measure again.
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        if (fullDrawable != null) {
            scaledBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) fullDrawable).getBitmap(), width, height, true);
        }
    }

    /**
     * No range check is done here; onDraw applies the minimum and the low threshold.
     */
    public void setPower(int power) {
        this.power = power;
        invalidate();
    }

    public void setPowering(boolean powering) {
        this.powering = powering;
        invalidate();
    }
}
