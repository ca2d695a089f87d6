// Stand-in for com.haibin.calendarview.CalendarLayout (haibin CalendarView, not served on Maven
// Central): switches the CalendarView it holds between the whole month (expanded) and the week of
// the selected day (shrunk). Starts shrunk; the switch is immediate, so it is never animating.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private CalendarView calendarView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) {
                return (CalendarView) child;
            }
        }
        return null;
    }

    public boolean isAnimating() {
        return false;
    }

    public boolean isExpand() {
        CalendarView view = calendarView();
        return view != null && !view.weekMode;
    }

    public boolean expand() {
        return setWeekMode(false);
    }

    public boolean shrink() {
        return setWeekMode(true);
    }

    private boolean setWeekMode(boolean weekMode) {
        CalendarView view = calendarView();
        if (view == null || view.weekMode == weekMode) {
            return false;
        }
        view.weekMode = weekMode;
        view.showMode();
        return true;
    }
}
