package app.ui.widgets.calendar;

import com.haibin.calendarview.CalendarView;
import com.xj.inxfit.widget.calendar.CalendarViewLayout;

/**
 * Passes the month the calendar shows on to the layout's calendarChangeListener.
 */
public class CalendarSelectListener implements CalendarView.OnMonthChangeListener {
    public final CalendarViewLayout layout;
    public CalendarSelectListener(CalendarViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onMonthChange(int year, int month) {
        // Read on every call, so nothing is sent while the layout has no listener and a later
        // listener still receives changes.
        CalendarViewLayout.CalendarChangeListener calendarChangeListener = layout.calendarChangeListener;
        if (calendarChangeListener != null) {
            // Year and month are passed through as the library reports them, with no conversion.
            calendarChangeListener.onYearMonthChanged(year, month);
        }
    }
}
