/*
 * Shows a calendar header whose title reads a localized month name, a dot and the year, next to an
 * arrow image, all taken from the inflated layout. The constructor inflates the layout, builds the
 * month-name table, finds the two views and then sets the title to the current month, so the title
 * is never blank after construction.
 */
package com.xj.inxfit.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xj.inxfit.R;

import java.util.Calendar;

public class CalendarDayLayout extends LinearLayout {

    /**
     * Twelve localized names, where index 0 is January, so a 1-based month m reads monthNames[m -
     * 1].
     */
    public String[] monthNames;

    public TextView titleView;

    public ImageView arrowView;

    public boolean expanded;

    public CalendarDayLayout(Context context) {
        this(context, null);
    }

    /**
     * Months outside 1..12 return early and leave the previous title, which also keeps
     * monthNames[month - 1] inside the array; for example, month 3 shows monthNames[2], then ".",
     * then the year.
     */
    public void setYearMonth(int year, int month) {
        if (month > 12 || month <= 0) {
            return;
        }
        titleView.setText(monthNames[month - 1] + "." + year);
    }

    public CalendarDayLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarDayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first, because the findViewById calls below only find children once
        // they are attached to this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_calendar_day, this);
        monthNames = new String[]{
                getResources().getString(R.string.january),
                getResources().getString(R.string.february),
                getResources().getString(R.string.march),
                getResources().getString(R.string.april),
                getResources().getString(R.string.may),
                getResources().getString(R.string.june),
                getResources().getString(R.string.july),
                getResources().getString(R.string.august),
                getResources().getString(R.string.september),
                getResources().getString(R.string.october),
                getResources().getString(R.string.november),
                getResources().getString(R.string.december)
        };
        titleView = (TextView) findViewById(R.id.tv_date);
        arrowView = (ImageView) findViewById(R.id.cIV);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // java.util.Calendar counts months from 0, so the +1 turns them into the 1..12 range that
        // setYearMonth accepts.
        int month = calendar.get(Calendar.MONTH) + 1;
        setYearMonth(year, month);
    }
}
