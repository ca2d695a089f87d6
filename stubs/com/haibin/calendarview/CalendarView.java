// Stand-in for com.haibin.calendarview.CalendarView (haibin CalendarView, not served on Maven
// Central): a week bar over a month grid or a single week row. The bar and the two grids are the
// app's classes named by the month_view, week_view and week_bar_view attributes. A horizontal
// swipe turns the month (or week), a tap selects a day inside the range.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Map;

public class CalendarView extends LinearLayout {
    final CalendarViewDelegate mDelegate;
    WeekBar mWeekBar;
    MonthView mMonthView;
    WeekView mWeekView;
    /**
     * Starts in week mode, while the library's CalendarLayout starts expanded unless its
     * default_status attribute says shrink.
     */
    boolean weekMode = true;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;
    private final GestureDetector gestures;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The cell height is fixed at 50dp here; the library reads it from the calendar_height
        // attribute.
        mDelegate = new CalendarViewDelegate((int) (50 * context.getResources().getDisplayMetrics().density));
        mWeekBar = create(context, attrs, "week_bar_view", WeekBar.class);
        if (mWeekBar == null) {
            mWeekBar = new WeekBar(context);
        }
        // With no month_view or week_view attribute that grid is null and left out, where the
        // library falls back to its own default month and week views.
        mMonthView = create(context, attrs, "month_view", MonthView.class);
        mWeekView = create(context, attrs, "week_view", WeekView.class);
        addView(mWeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mWeekBar.onWeekStartChange(mDelegate.weekStart);
        if (mMonthView != null) {
            mMonthView.setup(mDelegate, this);
            addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mWeekView != null) {
            mWeekView.setup(mDelegate, this);
            addView(mWeekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                // One fling makes one immediate jump, where the library pages its month and week
                // pagers by drag with animation.
                turn(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
        showSelected();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T create(Context context, AttributeSet attrs, String name, Class<T> type) {
        String className = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                className = attrs.getAttributeValue(i);
            }
        }
        if (className == null) {
            return null;
        }
        try {
            Object view = Class.forName(className).getConstructor(Context.class).newInstance(context);
            return type.isInstance(view) ? (T) view : null;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return gestures.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Moves the shown month (or week in week mode) forward or back, staying inside the range. */
    void turn(int step) {
        if (mMonthView == null) {
            return;
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        if (weekMode) {
            c.setTime(mDelegate.selectedCalendar.toJava().getTime());
            c.add(java.util.Calendar.DAY_OF_MONTH, 7 * step);
        } else {
            c.set(mMonthView.year, mMonthView.month - 1, 1);
            c.add(java.util.Calendar.MONTH, step);
        }
        Calendar target = Calendar.of(c);
        if (target.compareTo(mDelegate.minDate()) < 0) {
            target = mDelegate.minDate();
        }
        if (target.compareTo(mDelegate.maxDate()) > 0) {
            target = mDelegate.maxDate();
        }
        select(target, false);
    }

    void onDayClicked(Calendar day) {
        // An out-of-range tap is dropped silently; the library's OnCalendarSelectListener also has
        // onCalendarOutOfRange, which it calls in that case.
        if (!mDelegate.inRange(day)) {
            return;
        }
        select(day, true);
    }

    private void select(Calendar day, boolean isClick) {
        Calendar selected = Calendar.of(day.toJava());
        selected.setCurrentMonth(true);
        selected.setCurrentDay(selected.equals(mDelegate.currentDate));
        mDelegate.selectedCalendar = selected;
        showSelected();
        mWeekBar.onDateSelected(selected, mDelegate.weekStart, isClick);
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, isClick);
        }
    }

    /** Shows the month and week of the selected day, reporting a change of month. */
    private void showSelected() {
        Calendar selected = mDelegate.selectedCalendar;
        if (mMonthView != null) {
            boolean changed = mMonthView.year != selected.getYear() || mMonthView.month != selected.getMonth();
            mMonthView.setCurrentDate(selected.getYear(), selected.getMonth());
            if (changed && monthChangeListener != null) {
                monthChangeListener.onMonthChange(selected.getYear(), selected.getMonth());
            }
        }
        if (mWeekView != null) {
            mWeekView.setWeekOf(selected);
        }
        showMode();
    }

    void showMode() {
        if (mMonthView != null) {
            mMonthView.setVisibility(weekMode && mWeekView != null ? GONE : VISIBLE);
        }
        if (mWeekView != null) {
            mWeekView.setVisibility(weekMode || mMonthView == null ? VISIBLE : GONE);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    /** Marks the days of the map (keyed by Calendar.toString()) and redraws. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mDelegate.schemeDates = schemeDates;
        showSelected();
    }

    /**
     * Limits the days that can be shown and selected. The selected day is moved into the range and
     * reported to the select listener (not as a click).
     */
    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        mDelegate.minYear = minYear;
        mDelegate.minYearMonth = minYearMonth;
        mDelegate.minYearDay = minYearDay;
        mDelegate.maxYear = maxYear;
        mDelegate.maxYearMonth = maxYearMonth;
        mDelegate.maxYearDay = maxYearDay;
        if (mDelegate.minDate().compareTo(mDelegate.maxDate()) > 0) {
            return;
        }
        Calendar selected = mDelegate.selectedCalendar;
        if (selected.compareTo(mDelegate.minDate()) < 0) {
            selected = mDelegate.minDate();
        } else if (selected.compareTo(mDelegate.maxDate()) > 0) {
            selected = mDelegate.maxDate();
        }
        select(selected, false);
    }

    /** Re-reads today's date, so the today mark moves after midnight. */
    public void updateCurrentDate() {
        Calendar today = Calendar.of(java.util.Calendar.getInstance());
        if (today.equals(mDelegate.currentDate)) {
            return;
        }
        today.setCurrentDay(true);
        mDelegate.currentDate = today;
        showSelected();
    }

    /** Selects today (not as a click) and shows it. */
    public void scrollToCurrent(boolean smoothScroll) {
        // smoothScroll is ignored and the selection jumps at once, where the library animates the
        // scroll when it is true.
        if (mDelegate.inRange(mDelegate.currentDate)) {
            select(mDelegate.currentDate, false);
        }
    }

    public int getCurDay() {
        return mDelegate.currentDate.getDay();
    }

    public interface OnCalendarSelectListener {
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
