package com.xj.inxfit.widget.calendar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.haibin.calendarview.BaseMonthView;
import com.haibin.calendarview.BaseWeekView;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.MonthViewPager;
import com.haibin.calendarview.WeekViewPager;
import com.haibin.calendarview.YearViewPager;
import com.xj.inxfit.R;

import app.ui.widgets.calendar.CalendarTouchListener;
import app.ui.widgets.calendar.CalendarSelectListener;
import app.ui.widgets.calendar.CalendarDateListener;
import app.util.AlarmTimeUtils;
import g.l.a.f;
import g.l.a.j;
import g.l.a.k;
import app.util.ConnectManager;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CalendarViewLayout extends LinearLayout {

    //日历
    public CalendarLayout calendarLayout;

    //收起状态下的高度
    public int collapsedHeight;

    //日历视图
    public CalendarView calendarView;


    public CalendarChangeListener calendarChangeListener;

    //日历展开和收起状态的回调
    public ShowStatusListener showStatusListener;


    //将日历范围设为1900年1月1日至今天，日期变化时刷新今天的标记
    public void updateToday() {

        Calendar today = Calendar.getInstance();
        CalendarView view = calendarView;
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        com.haibin.calendarview.Calendar minDate = new com.haibin.calendarview.Calendar();
        minDate.setYear(1900);
        minDate.setMonth(1);
        minDate.setDay(1);
        com.haibin.calendarview.Calendar maxDate = new com.haibin.calendarview.Calendar();
        maxDate.setYear(year);
        maxDate.setMonth(month);
        maxDate.setDay(day);
        // The range is applied only when the start is not after today. The fields below take the
        // same year, month and day as minDate and maxDate.
        if (minDate.compareTo(maxDate) <= 0) {
            j delegate = view.d_3;
            delegate.b0 = 1900;
            delegate.d0 = 1;
            delegate.f0 = 1;
            delegate.c0 = year;
            delegate.e0 = month;
            delegate.g0 = day;
            if (day == -1) {
                delegate.g0 = ConnectManager.getMonthDaysCount(year, month);
            }
            // q0 becomes the month distance from the start month to m0. For m0 five years after
            // 1900 in month 3, that is 5*12 + 3 - 1 = 62.
            int yearOffset = (delegate.m0.getYear() - delegate.b0) * 12;
            delegate.q0 = delegate.m0.getMonth() + yearOffset - delegate.d0;
            view.f.y();
            view.h.y();
            view.e.y();
            // E0 is replaced only when view.a rejects it, and F0 then takes the same value.
            if (!view.a(view.d_3.E0)) {
                view.d_3.E0 = view.d_3.d();
                view.d_3.f();
                view.d_3.F0 = view.d_3.E0;
            }
            WeekViewPager weekPager = view.f;
            // i0 is true only while y() runs and is cleared right after, so later calls see false.
            weekPager.i0 = true;
            weekPager.y();
            weekPager.i0 = false;
            // The listener and row updates below run only for a visible pager.
            if (weekPager.getVisibility() == View.VISIBLE) {
                weekPager.m0 = true;
                com.haibin.calendarview.Calendar selected = weekPager.k0.E0;
                weekPager.A(selected, false);
                CalendarView.g_2 innerListener = weekPager.k0.y0;
                if (innerListener != null) {
                    ((f) innerListener).b(selected, false);
                }
                CalendarView.e selectListener = weekPager.k0.u0;
                if (selectListener != null) {
                    ((CalendarDateListener) selectListener).a(selected, false);
                }
                int week = ConnectManager.getWeekFromDayInMonth(selected, weekPager.k0.b);
                weekPager.l0.l(week);
            }
            MonthViewPager monthPager = view.e;
            monthPager.i0 = true;
            monthPager.y();
            monthPager.i0 = false;
            if (monthPager.getVisibility() == View.VISIBLE) {
                monthPager.r0 = false;
                com.haibin.calendarview.Calendar selected = monthPager.k0.E0;
                // This is the page index for the selected date, using the same formula as q0.
                // Month 1 of 1900 is page 0.
                int monthOffset = (selected.getYear() - monthPager.k0.b0) * 12;
                int position = selected.getMonth() + monthOffset - monthPager.k0.d0;
                monthPager.w(position, false);
                BaseMonthView monthView = (BaseMonthView) monthPager.findViewWithTag(position);
                // If no child carries this tag, the redraw is skipped, but the row and the
                // listeners below are still updated.
                if (monthView != null) {
                    monthView.setSelectedCalendar(monthPager.k0.F0);
                    monthView.invalidate();
                    CalendarLayout parentLayout = monthPager.o0;
                    if (parentLayout != null) {
                        parentLayout.k(monthView.h(monthPager.k0.F0));
                    }
                }
                if (monthPager.o0 != null) {
                    int week = ConnectManager.getWeekFromDayInMonth(selected, monthPager.k0.b);
                    monthPager.o0.l(week);
                }
                CalendarView.g_2 innerListener = monthPager.k0.y0;
                if (innerListener != null) {
                    ((f) innerListener).a(selected, false);
                }
                CalendarView.e selectListener = monthPager.k0.u0;
                if (selectListener != null) {
                    ((CalendarDateListener) selectListener).a(selected, false);
                }
                monthPager.B();
            }
            YearViewPager yearPager = view.h;
            yearPager.j0 = true;
            yearPager.y();
            yearPager.j0 = false;
        }
        CalendarView current = calendarView;
        // Only the day of month is compared, so later calls on the same day skip this redraw.
        if (current.d_3 != null && current.e != null && current.f != null) {
            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            if (current.getCurDay() != currentDay) {
                j delegate = current.d_3;
                Date now = new Date();
                delegate.m0.setYear(ConnectManager.getDate("yyyy", now));
                delegate.m0.setMonth(ConnectManager.getDate("MM", now));
                delegate.m0.setDay(ConnectManager.getDate("dd", now));
                k.c(delegate.m0);
                ViewGroup months = current.e;
                for (int index = 0; index < months.getChildCount(); index++) {
                    BaseMonthView child = (BaseMonthView) months.getChildAt(index);
                    List<com.haibin.calendarview.Calendar> items = child.r;
                    if (items != null) {
                        // Only a page that holds today clears every current-day mark and sets the
                        // one equal to m0. indexOf finds the same item that contains matched.
                        // Every page with items is invalidated either way.
                        if (items.contains(child.d_3.m0)) {
                            for (com.haibin.calendarview.Calendar item : child.r) {
                                item.setCurrentDay(false);
                            }
                            int todayIndex = child.r.indexOf(child.d_3.m0);
                            child.r.get(todayIndex).setCurrentDay(true);
                        }
                        child.invalidate();
                    }
                }
                ViewGroup weeks = current.f;
                // Week pages get the same marking.
                for (int index = 0; index < weeks.getChildCount(); index++) {
                    BaseWeekView child = (BaseWeekView) weeks.getChildAt(index);
                    List<com.haibin.calendarview.Calendar> items = child.r;
                    if (items != null) {
                        if (items.contains(child.d_3.m0)) {
                            for (com.haibin.calendarview.Calendar item : child.r) {
                                item.setCurrentDay(false);
                            }
                            int todayIndex = child.r.indexOf(child.d_3.m0);
                            child.r.get(todayIndex).setCurrentDay(true);
                        }
                        child.invalidate();
                    }
                }
            }
        }
        calendarView.d(false);
    }

    /**
     * 收缩
     */
    public void collapse() {
        // Returns without animating when calendarLayout.t is set or d() is false.
        if (calendarLayout.t || !calendarLayout.d()) {
            return;
        }
        calendarLayout.g();
        // Shrinks the height from AlarmTimeUtils.getCalendarHeight to collapsedHeight (70 dp) over
        // 245 ms, writing each frame into the layout params.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(AlarmTimeUtils.getCalendarHeight(getContext()), collapsedHeight);
        valueAnimator.setDuration(245);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = getLayoutParams();
                // The animated float is truncated, so 150.9 becomes 150.
                params.height = ((Float) animation.getAnimatedValue()).intValue();
                setLayoutParams(params);
            }
        });
        valueAnimator.start();
        // The listener fires when the animation starts, not when it ends.
        if (showStatusListener != null) {
            showStatusListener.onCollapsed();
        }
    }

    public void setData(List<com.haibin.calendarview.Calendar> list) {
        //实现日历中特殊日期的标识
        if (list != null && !list.isEmpty()) {
            // A null or empty list leaves the scheme dates as they were. Entries are keyed by
            // toString(), so two calendars with the same string keep only the last one.
            HashMap<String, com.haibin.calendarview.Calendar> map = new HashMap<>(1);
            for (com.haibin.calendarview.Calendar calendar : list) {
                map.put(calendar.toString(), calendar);
            }
            calendarView.setSchemeDate(map);
        }

    }

    public void setOnCalendarChangeListener(CalendarChangeListener listener) {
        this.calendarChangeListener = listener;
    }

    public void setOnShowStatusListener(ShowStatusListener listener) {
        this.showStatusListener = listener;
    }

    public CalendarViewLayout(Context context) {
        this(context, null);
    }

    public CalendarViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 70 dp is the height that collapse() animates down to.
        collapsedHeight = AlarmTimeUtils.dpToPx(context, 70.0F);
        LayoutInflater.from(context).inflate(R.layout.view_calendar, this);
        calendarLayout = (CalendarLayout) findViewById(R.id.calendar_layout);
        calendarView = findViewById(R.id.calendar_view);
        findViewById(R.id.header).setOnTouchListener(new CalendarTouchListener(this));
        calendarView.setOnMonthChangeListener(new CalendarSelectListener(this));
        calendarView.setOnCalendarSelectListener(new CalendarDateListener(this));
        // Runs last, once calendarView and its listeners are set.
        updateToday();
    }

    public interface CalendarChangeListener {

        ///年和月 改变事件
        void onYearMonthChanged(int year, int month);

        void onCalendarSelected(boolean isClick, int year, int month, int day);

    }


    public interface ShowStatusListener {

        ///展开
        void onExpanded();

        //缩小
        void onCollapsed();

    }

}
