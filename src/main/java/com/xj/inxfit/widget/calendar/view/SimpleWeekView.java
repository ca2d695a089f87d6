/*
 * Draws one row of the library's week view, with the same scheme as the month view: today's
 * translucent circle, a circle for the selected day and a dot for scheme days. The row has no y
 * offset, so vertical positions come only from mItemHeight and mTextBaseLine. onPreviewHook sizes
 * the circles and dots before drawing. The constructor makes the selected-day text paint
 * transparent, so the selected cell's number is drawn invisibly.
 */
package com.xj.inxfit.widget.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.haibin.calendarview.Calendar;
import app.ui.widgets.calendar.CalendarUtils;
import com.haibin.calendarview.WeekView;

import app.util.AlarmTimeUtils;

public class SimpleWeekView extends WeekView {

    public Paint currentDayPaint;

    /**
     * Shared by onDrawScheme and onDrawText, so each of them sets its colour before drawing.
     */
    public Paint dotPaint = new Paint();

    public int circleRadius;

    public int dotRadius;

    public int dotOffset;

    public SimpleWeekView(Context context) {
        super(context);

        currentDayPaint = new Paint();
        currentDayPaint.setAntiAlias(true);
        currentDayPaint.setStyle(Paint.Style.FILL);
        currentDayPaint.setColor(0x3300E0EC);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(Color.RED);

        // With this paint transparent, the drawText call for the selected day leaves no visible
        // number.
        mSelectTextPaint.setColor(Color.TRANSPARENT);

    }

    @Override
    public void onPreviewHook() {
        // Integer division first: a 90-pixel shorter side gives 90 / 5 * 2 = 36.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
        dotRadius = AlarmTimeUtils.dipToPx(getContext(), 2);
        // A 12 dp offset from the bottom, larger than the 10 dp that the month view uses.
        dotOffset = AlarmTimeUtils.dipToPx(getContext(), 12);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // Selection is found by comparing the cell's index in mItems with mCurrentItem, and a null
        // list means not selected.
        boolean isSel = mItems != null && mItems.indexOf(calendar) == mCurrentItem;
        if (isSel) {
            dotPaint.setColor(Color.BLACK);
        } else {
            dotPaint.setColor(0xFF00ECEC);
        }
        // This dot's y adds mTextBaseLine to mItemHeight - dotOffset, unlike the dot in
        // onDrawText.
        canvas.drawCircle(x + mItemWidth / 2, mTextBaseLine + mItemHeight - dotOffset, dotRadius, dotPaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // The circle is centred vertically in the row, because the week row has no y origin.
        canvas.drawCircle(cx, cy, circleRadius, mSelectedPaint);
        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        Rect bounds = new Rect();
        mCurDayTextPaint.getTextBounds(String.valueOf(calendar.getDay()), 0, String.valueOf(calendar.getDay()).length(), bounds);
        int bh = bounds.height();
        // Raised by a quarter of the digit height measured with the current-day paint; a 16-pixel
        // digit moves it up by 4 pixels.
        float baselineY = mTextBaseLine - bh / 4;
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // The translucent circle marks today only when it is not selected.
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, circleRadius, currentDayPaint);
        }
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else {
            if (hasScheme) {
                // Unlike the month view, scheme days here ignore isCurrentMonth and use the scheme
                // paint for every day except today.
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : mSchemeTextPaint);
            } else {
                // Range bounds come from the delegate on every call, and days in the current month
                // outside min–max get the other-month paint.
                Calendar min = new Calendar();
                min.setYear(mDelegate.getMinYear());
                min.setMonth(mDelegate.getMinYearMonth());
                min.setDay(mDelegate.getMinYearDay());
                Calendar max = new Calendar();
                max.setYear(mDelegate.getMaxYear());
                max.setMonth(mDelegate.getMaxYearMonth());
                max.setDay(mDelegate.getMaxYearDay());
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                        calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? CalendarUtils.isCalendarInRange(calendar, min, max) ? mCurMonthTextPaint : mOtherMonthTextPaint : mOtherMonthTextPaint);
            }
        }
        // The scheme dot is black when selected and a fixed colour otherwise, and is centred
        // dotOffset above the row's bottom.
        if (hasScheme) {
            if (isSelected) {
                dotPaint.setColor(Color.BLACK);
            } else {
                dotPaint.setColor(0xFF00ECEC);
            }
            canvas.drawCircle(x + mItemWidth / 2, mItemHeight - dotOffset, dotRadius, dotPaint);
        }
    }
}
