/*
 * Draws each day cell of the library's month grid. In a cell, today gets a translucent filled
 * circle when it is not selected, the selected day gets a circle in the selected paint, and scheme
 * days get a small dot near the bottom. onPreviewHook sizes the circles and dots from the cell
 * size before drawing. onDrawText picks the number's paint from whether the day is today, whether
 * it is in the shown month, whether it has a scheme and whether it lies inside the delegate's
 * min–max range.
 */
package com.xj.inxfit.widget.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.haibin.calendarview.Calendar;
import app.ui.widgets.calendar.CalendarUtils;
import com.haibin.calendarview.MonthView;

import app.util.AlarmTimeUtils;

public class SimpleMonthView extends MonthView {

    /**
     * Translucent fill for today's circle, drawn only while today is not selected.
     */
    public Paint currentDayPaint;

    /**
     * Shared between onDrawScheme and onDrawText, so each of them sets the colour before drawing.
     */
    public Paint dotPaint = new Paint();

    public int circleRadius;

    public int dotRadius;

    public int dotOffset;

    public SimpleMonthView(Context context) {
        super(context);

        currentDayPaint = new Paint();
        currentDayPaint.setAntiAlias(true);
        currentDayPaint.setStyle(Paint.Style.FILL);
        currentDayPaint.setColor(0x3300E0EC);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(Color.RED);

    }

    @Override
    public void onPreviewHook() {
        // Integer division runs before the multiply, so a 100-pixel shorter side gives 100 / 5 * 2
        // = 40, and a 99-pixel side gives 19 * 2 = 38.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        dotRadius = AlarmTimeUtils.dipToPx(getContext(), 2);
        // The dot is centred this many pixels above the cell's bottom edge.
        dotOffset = AlarmTimeUtils.dipToPx(getContext(), 10);
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // A cell counts as selected when its index in mItems equals mCurrentItem; a null mItems
        // counts as not selected.
        boolean isSel = mItems != null && mItems.indexOf(calendar) == mCurrentItem;
        if (isSel) {
            dotPaint.setColor(Color.GREEN);
        } else {
            dotPaint.setColor(Color.RED);
        }
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - dotOffset, dotRadius, dotPaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, circleRadius, mSelectedPaint);
        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        Rect bounds = new Rect();
        // Measured with the current-day paint even when another paint draws the text.
        mCurDayTextPaint.getTextBounds(String.valueOf(calendar.getDay()), 0, String.valueOf(calendar.getDay()).length(), bounds);
        int bh = bounds.height();
        // The baseline is raised by a quarter of the digit height; with a 20-pixel-high digit,
        // that is 5 pixels above mTextBaseLine.
        float baselineY = y + mTextBaseLine - bh / 4;
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, circleRadius, currentDayPaint);
        }
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else {
            if (hasScheme) {
                // Scheme days use the current-day paint for today, the scheme paint inside the
                // shown month, and the other-month paint elsewhere.
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            } else {
                // The range bounds are rebuilt from the delegate on every draw, so days in the
                // shown month outside min–max are drawn with the other-month paint.
                Calendar min = new Calendar();
                min.setYear(mDelegate.getMinYear());
                min.setMonth(mDelegate.getMinYearMonth());
                min.setDay(mDelegate.getMinYearDay());
                Calendar max = new Calendar();
                max.setYear(mDelegate.getMaxYear());
                max.setMonth(mDelegate.getMaxYearMonth());
                max.setDay(mDelegate.getMaxYearDay());
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                        calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? CalendarUtils.isCalendarInRange(calendar, min, max) ? mCurMonthTextPaint : mOtherMonthTextPaint :
                                mOtherMonthTextPaint);
            }
        }
        // On scheme days the dot is drawn here as well, black on the selected cell and a fixed
        // colour elsewhere.
        if (hasScheme) {
            if (isSelected) {
                dotPaint.setColor(Color.BLACK);
            } else {
                dotPaint.setColor(0xFF00ECEC);
            }
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - dotOffset, dotRadius, dotPaint);
        }
    }

    @Override
    public void onLoopStart(int x, int y) {

    }

}
