package com.xj.inxfit.widget.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import app.util.AlarmTimeUtils;

/**
 * Month cell drawing. An unselected today gets a translucent filled circle, and scheme days get a
 * dot near the cell bottom.
 */
public class SimpleMonthView extends MonthView {

    public Paint currentDayPaint;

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
    public void k() {
        // The division runs first: a smaller side of 52 gives 52/5 = 10, times 2 = 20.
        circleRadius = Math.min(t, s) / 5 * 2;
        dotRadius = AlarmTimeUtils.dipToPx(getContext(), 2);
        dotOffset = AlarmTimeUtils.dipToPx(getContext(), 10);
        k.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void l(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + t / 2;
        int cy = y + s / 2;
        boolean isSel = r != null && r.indexOf(calendar) == this.y;
        if (isSel) {
            dotPaint.setColor(Color.GREEN);
        } else {
            dotPaint.setColor(Color.RED);
        }
        // The dot sits dotOffset above the cell bottom, the same spot n() uses for scheme dots.
        canvas.drawCircle(x + t / 2, y + s - dotOffset, dotRadius, dotPaint);
    }

    @Override
    public boolean m(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + t / 2;
        int cy = y + s / 2;
        // Always returns false after drawing the circle with l_2 at the cell centre.
        canvas.drawCircle(cx, cy, circleRadius, l_2);
        return false;
    }

    @Override
    public void n(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        Rect bounds = new Rect();
        o.getTextBounds(String.valueOf(calendar.getDay()), 0, String.valueOf(calendar.getDay()).length(), bounds);
        int bh = bounds.height();
        // bh/4 is integer division, so text 20 px tall puts the baseline 5 px above y + u.
        float baselineY = y + u - bh / 4;
        int cx = x + t / 2;
        int cy = y + s / 2;
        // Drawn before the text so the number stays on top.
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, circleRadius, currentDayPaint);
        }
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, n);
        } else {
            if (hasScheme) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? o : calendar.isCurrentMonth() ? m : f);
            } else {
                // min and max take the fields that updateToday sets from minDate and maxDate. They
                // are rebuilt for every cell drawn.
                Calendar min = new Calendar();
                min.setYear(d_3.b0);
                min.setMonth(d_3.d0);
                min.setDay(d_3.f0);
                Calendar max = new Calendar();
                max.setYear(d_3.c0);
                max.setMonth(d_3.e0);
                max.setDay(d_3.g0);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                        calendar.isCurrentDay() ? o : calendar.isCurrentMonth() ? AlarmTimeUtils.isCalendarInRange(calendar, min, max) ? e : f :
                                f);
            }
        }
        if (hasScheme) {
            // Selected scheme days get a black dot, others a cyan one.
            if (isSelected) {
                dotPaint.setColor(Color.BLACK);
            } else {
                dotPaint.setColor(0xFF00ECEC);
            }
            canvas.drawCircle(x + t / 2, y + s - dotOffset, dotRadius, dotPaint);
        }
    }

    @Override
    public void j(int x, int y) {

    }

}
