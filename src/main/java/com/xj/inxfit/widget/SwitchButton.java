/*
 * Draws a fixed-size toggle as a rounded track with a round thumb centred at thumbX, and turns
 * touch input into a checked state. The constructor works out the geometry once. setChecked snaps
 * thumbX to one end and redraws without notifying anyone, while onTouch moves the thumb with the
 * finger and decides the state on release. dispatchChecked passes the new state to the
 * ChangeListener, using the target-id callback when targetId is positive. onDraw reads only
 * thumbX, so the picture follows the thumb position, not the checked flag.
 */
package com.xj.inxfit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xj.inxfit.utils.AppUtils;

/**
 * 开关按钮
 */
public class SwitchButton extends View implements View.OnTouchListener {

    /**
     * 是否选中
     */
    public boolean checked = false;
    /**
     * When true, onTouch returns false at once, so touch never moves the thumb or fires a
     * callback; setChecked still works.
     */
    public boolean touchDisable;
    /**
     * Fill colour for the track left of the thumb; it stays 0, a fully transparent ARGB value,
     * until setThemeColor is called.
     */
    public int themeColor;

    /**
     * 对应的事件id
     */
    public int targetId = -1;
    public float thumbX;           //滚动条X轴圆心位置
    public Paint paint;            //画笔
    public RectF trackRect;        //绘制背景的矩形
    public float centerY;          //中心点
    public float radius;            //转动的半径
    public float height;           //自定义控件高度，像素单位
    public float width;            //自定义控件宽度，像素单位
    /**
     * Field initialisers run after super(), so getContext() is already usable here; this inset
     * shrinks both the track and the thumb.
     */
    public float padding = AppUtils.dp2px(getContext(), 1);//间距
    public float minX;             //最小移动的距离
    public float maxX;             //最大移动的距离
    public ChangeListener changeListener;
    /**
     * Time of the last ACTION_DOWN, compared on release to tell a tap from a drag.
     */
    public long downTime;

    public SwitchButton(Context context) {
        this(context, null);
    }

    /**
     * Worked example, assuming one dp is one pixel: width 50, height 25, padding 1, so the track
     * spans 1..49 by 1..24, radius is 12.5 - 1 = 11.5, thumb centres range from minX 12.5 to maxX
     * 37.5, and centerY is 12.5.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        width = AppUtils.dp2px(getContext(), 50);
        height = AppUtils.dp2px(getContext(), 25);
        trackRect = new RectF(padding, padding, width - padding, height - padding);
        float halfHeight = height / 2;
        radius = halfHeight - padding;
        minX = radius + padding;
        maxX = width - padding - radius;
        centerY = halfHeight;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(AppUtils.dp2px(getContext(), 2));
        // Registering itself as its own touch listener means onTouch sees each event before the
        // view's onTouchEvent.
        setOnTouchListener(this);
        // Starts checked with the thumb at maxX; no listener is called here.
        setChecked(true);
    }

    /**
     * 获取监听
     *
     * @return the change listener
     */
    public ChangeListener getChangeListener() {
        return changeListener;
    }

    /**
     * 是否禁用触摸
     *
     * @return the touch diable
     */
    public boolean getTouchDiable() {
        return this.touchDisable;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制背景边框
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(trackRect, radius, radius, paint);
        //绘制从开始到当前位置的背景
        if (thumbX > minX) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(themeColor);
            RectF trackBg = new RectF(padding, padding, (thumbX - padding + radius), height - padding);
            canvas.drawRoundRect(trackBg, radius, radius, paint);
        }
        //绘制滚动条
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        // Thumb outline first, then a white disc smaller by padding drawn over it.
        canvas.drawCircle(thumbX, centerY, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(thumbX, centerY, (radius - padding), paint);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs and always reports the size fixed in the constructor.
        setMeasuredDimension((int) width, (int) height);
    }

    /**
     * 设置是否选中
     *
     * @param checked 是否选中
     */
    public void setChecked(boolean checked) {
        // Does not call dispatchChecked, so programmatic changes never reach the listener.
        if (!checked) {
            thumbX = minX;
        } else {
            thumbX = maxX;
        }
        this.checked = checked;
        invalidate();         //更新视图
    }

    /**
     * 根据对应事件id
     *
     * @param targetId targetId
     */
    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the view handle the event as if no listener were set.
        if (touchDisable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //判断更新视图的位置
                thumbX = event.getX();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                //更新视图
                thumbX = event.getX();
                // Clamps into the thumb range; with the example geometry, x = 5 becomes 12.5 and x
                // = 45 becomes 37.5.
                if (thumbX < minX) {
                    thumbX = minX;
                    break;
                }
                if (thumbX > maxX) {
                    thumbX = maxX;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel is handled like release. Within 100 ms of the down, it is a tap that
                // always toggles; dispatchChecked(!checked) must run before setChecked flips the
                // flag, so both read the same old value.
                long time = System.currentTimeMillis();
                //点击事件
                if (time - downTime < 100) {
                    //点击切换选中状态
                    dispatchChecked(!checked);
                    setChecked(!checked);
                    break;
                }
                //抬手根据当前位置和总的宽度的一半比较获取选中状态
                if (thumbX < (width / 2)) {
                    // The thumb centre is left of half the width, for example 20 of 50, so the
                    // result is unchecked; the listener fires only if it was checked before.
                    if (checked) {
                        dispatchChecked(false);
                    }
                    setChecked(false);
                } else {
                    // Notifies only on a real change, then setChecked snaps the thumb to maxX.
                    if (!checked) {
                        dispatchChecked(true);
                    }
                    setChecked(true);
                }
                break;
        }
        invalidate();
        // Consuming the event keeps later move and up events of the same gesture coming to this
        // listener.
        return true;
    }

    /**
     * 选中状态回调
     *
     * @param checked the checked
     */
    public final void dispatchChecked(boolean checked) {
        // Without a listener nothing happens. A targetId of -1 (the default) or 0 goes to
        // onChecked, and only positive ids go to onTargetChecked.
        if (changeListener != null) {
            //判断是否有对应端点
            if (targetId > 0) {
                changeListener.onTargetChecked(targetId, checked);
            } else {
                changeListener.onChecked(checked);
            }
        }
    }

    /**
     * 设置是否禁用触摸
     *
     * @param isClickable isClickable
     */
    public void setTouchDisable(boolean isClickable) {
        // Despite the parameter name, true blocks touch handling.
        this.touchDisable = isClickable;
    }

    /**
     * 设置监听
     *
     * @param changeListener the change listener
     */
    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 设置主色调
     *
     * @param color the color
     */
    public void setThemeColor(int color){
        this.themeColor = color;
        // Redraws so the new fill colour shows at once.
        invalidate();
    }

    /**
     * 选中状态回调
     */
    public interface ChangeListener {

        /**
         * On target checked.
         *
         * @param targetId the target id
         * @param checked  the checked
         */
        void onTargetChecked(int targetId, boolean checked);

        /**
         * On checked.
         *
         * @param checked the checked
         */
        void onChecked(boolean checked);
    }
}
