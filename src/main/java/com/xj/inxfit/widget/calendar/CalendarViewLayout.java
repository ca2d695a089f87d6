/*
 * Hosts the calendar library's CalendarLayout and CalendarView, inflated from view_calendar, and
 * confines the selectable range to 1900-01-01 through today. Scheme dates passed to setData become
 * marked days. collapse() shrinks the library layout while it animates this view's own height down
 * to collapsedHeight. Header touches, month changes and date selections go to separate listener
 * objects that each receive this layout. The constructor needs this order: compute
 * collapsedHeight, inflate, find views, attach listeners, then call updateToday, which relies on
 * calendarView already being found.
 */
package com.xj.inxfit.widget.calendar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.xj.inxfit.R;

import app.ui.widgets.calendar.CalendarTouchListener;
import app.ui.widgets.calendar.CalendarSelectListener;
import app.ui.widgets.calendar.CalendarDateListener;
import app.ui.widgets.calendar.CalendarUtils;
import app.util.AlarmTimeUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CalendarViewLayout extends LinearLayout {

    //日历
    public CalendarLayout calendarLayout;

    //收起状态下的高度
    public int collapsedHeight;

    //日历视图
    public CalendarView calendarView;


    /**
     * Set only through setOnCalendarChangeListener and stays null until that call.
     */
    public CalendarChangeListener calendarChangeListener;

    //日历展开和收起状态的回调
    public ShowStatusListener showStatusListener;


    //将日历范围设为1900年1月1日至今天，日期变化时刷新今天的标记
    public void updateToday() {

        // Today comes from the device clock in the default time zone, and it becomes the range's
        // upper bound, so days after it fall outside the range.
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
        // The library Calendar objects are only holders, because setRange takes the bounds as six
        // separate year, month and day values with 1-based months.
        view.setRange(minDate.getYear(), minDate.getMonth(), minDate.getDay(), maxDate.getYear(), maxDate.getMonth(), maxDate.getDay());
        // Only a new day redraws the today marks, so later calls on the same day skip it.
        calendarView.updateCurrentDate();
        // Passing false jumps to today's page without a scroll animation.
        calendarView.scrollToCurrent(false);
    }

    /**
     * 收缩
     */
    public void collapse() {
        // Returns without animating while calendarLayout animates or when it is not expanded.
        if (calendarLayout.isAnimating() || !calendarLayout.isExpand()) {
            return;
        }
        // The library layout shrinks at the same time as the height animation below, which only
        // resizes this outer view.
        calendarLayout.shrink();
        // Shrinks the height from CalendarUtils.getCalendarHeight to collapsedHeight (70 dp) over
        // 245 ms, writing each frame into the layout params.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(CalendarUtils.getCalendarHeight(getContext()), collapsedHeight);
        valueAnimator.setDuration(245);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = getLayoutParams();
                // The animated value is a Float, and intValue truncates it, so each frame sets a
                // whole-pixel height.
                params.height = ((Float) animation.getAnimatedValue()).intValue();
                setLayoutParams(params);
            }
        });
        valueAnimator.start();
        // onCollapsed fires right after start(), while the height is still animating, not when the
        // animation ends.
        if (showStatusListener != null) {
            showStatusListener.onCollapsed();
        }
    }

    /**
     * A null or empty list returns without calling setSchemeDate, so the marks already shown stay
     * in place.
     */
    public void setData(List<com.haibin.calendarview.Calendar> list) {
        //实现日历中特殊日期的标识
        if (list != null && !list.isEmpty()) {
            HashMap<String, com.haibin.calendarview.Calendar> map = new HashMap<>(1);
            for (com.haibin.calendarview.Calendar calendar : list) {
                // Entries are keyed by toString(), so two entries with the same string leave only
                // the last one in the map.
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
        // Computed before inflation so that collapse() always has its target height.
        collapsedHeight = AlarmTimeUtils.dpToPx(context, 70.0F);
        LayoutInflater.from(context).inflate(R.layout.view_calendar, this);
        calendarLayout = (CalendarLayout) findViewById(R.id.calendar_layout);
        calendarView = findViewById(R.id.calendar_view);
        // Touches on the header view go to CalendarTouchListener, which is given this layout.
        findViewById(R.id.header).setOnTouchListener(new CalendarTouchListener(this));
        calendarView.setOnMonthChangeListener(new CalendarSelectListener(this));
        calendarView.setOnCalendarSelectListener(new CalendarDateListener(this));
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
