package app.ui.widgets.calendar;

import com.haibin.calendarview.CalendarView;
import com.xj.inxfit.widget.calendar.CalendarViewLayout;

/**
 * Only keeps the layout reference and adds no methods of its own.
 */
public class CalendarSelectListener implements CalendarView.h {
    public final CalendarViewLayout layout;
    public CalendarSelectListener(CalendarViewLayout layout) {
        this.layout = layout;
    }
}
