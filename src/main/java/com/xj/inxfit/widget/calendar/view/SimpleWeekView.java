package com.xj.inxfit.widget.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

import app.util.AlarmTimeUtils;

/**
 * The draw methods take only x, so vertical positions are measured from the top of this view.
 */
public class SimpleWeekView extends WeekView {

    public Paint currentDayPaint;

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

        // With n transparent, the selected day's number drawn with n below does not show.
        n.setColor(Color.TRANSPARENT);

    }

    @Override
    public void i() {
        // Same radius rule as SimpleMonthView: a smaller side of 52 gives 20.
        circleRadius = Math.min(t, s) / 5 * 2;
        k.setStyle(Paint.Style.STROKE);
        dotRadius = AlarmTimeUtils.dipToPx(getContext(), 2);
        // Dots sit 12 dp above the bottom here, against 10 dp in the month view.
        dotOffset = AlarmTimeUtils.dipToPx(getContext(), 12);
    }

    @Override
    public void k(Canvas canvas, Calendar calendar, int x) {
        int cx = x + t / 2;
        int cy = s / 2;
        boolean isSel = r != null && r.indexOf(calendar) == y;
        if (isSel) {
            dotPaint.setColor(Color.BLACK);
        } else {
            dotPaint.setColor(0xFF00ECEC);
        }
        canvas.drawCircle(x + t / 2, u + s - dotOffset, dotRadius, dotPaint);
    }

    @Override
    public boolean l(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + t / 2;
        int cy = s / 2;
        canvas.drawCircle(cx, cy, circleRadius, l_2);
        return false;
    }

    @Override
    public void m(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        Rect bounds = new Rect();
        o.getTextBounds(String.valueOf(calendar.getDay()), 0, String.valueOf(calendar.getDay()).length(), bounds);
        int bh = bounds.height();
        // bh/4 is integer division, so 20 px text puts the baseline 5 px above u.
        float baselineY = u - bh / 4;
        int cx = x + t / 2;
        int cy = s / 2;
        // Drawn before the text so the number stays on top.
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, circleRadius, currentDayPaint);
        }
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, n);
        } else {
            if (hasScheme) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? o : m);
            } else {
                // The bounds are rebuilt per cell from the fields updateToday fills from minDate
                // and maxDate. Days outside them, or outside the current month, use f.
                Calendar min = new Calendar();
                min.setYear(d_3.b0);
                min.setMonth(d_3.d0);
                min.setDay(d_3.f0);
                Calendar max = new Calendar();
                max.setYear(d_3.c0);
                max.setMonth(d_3.e0);
                max.setDay(d_3.g0);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                        calendar.isCurrentDay() ? o : calendar.isCurrentMonth() ? AlarmTimeUtils.isCalendarInRange(calendar, min, max) ? e : f : f);
            }
        }
        if (hasScheme) {
            if (isSelected) {
                dotPaint.setColor(Color.BLACK);
            } else {
                dotPaint.setColor(0xFF00ECEC);
            }
            canvas.drawCircle(x + t / 2, s - dotOffset, dotRadius, dotPaint);
        }
    }
}
