/*
 * Passes a day picked in the CalendarView on to the owning layout's calendarChangeListener as
 * year, month and day.
 */
package app.ui.widgets.calendar;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.xj.inxfit.widget.calendar.CalendarViewLayout;

public class CalendarDateListener implements CalendarView.OnCalendarSelectListener {
    public final CalendarViewLayout layout;

    public CalendarDateListener(CalendarViewLayout layout) {
        this.layout = layout;
    }

    public void onCalendarSelect(Calendar calendar, boolean isOutOfDateRange) {
        // The listener is read on each call, so one set or replaced later still receives
        // selections.
        CalendarViewLayout.CalendarChangeListener calendarChangeListener = layout.calendarChangeListener;
        if (calendarChangeListener != null) {
            // The out-of-range flag comes first here, the reverse of the library callback's order.
            calendarChangeListener.onCalendarSelected(isOutOfDateRange, calendar.getYear(), calendar.getMonth(), calendar.getDay());
        }
    }
}
