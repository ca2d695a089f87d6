package app.ui.widgets.calendar;

import android.content.Context;

import com.haibin.calendarview.Calendar;

/**
 * Date-range and size helpers of the home calendar.
 */
public class CalendarUtils {

    /**
     * True when the day lies between min and max, both ends included.
     */
    public static boolean isCalendarInRange(Calendar calendar, Calendar min, Calendar max) {
        return calendar.compareTo(min) >= 0 && calendar.compareTo(max) <= 0;
    }

    /**
     * Height of the expanded calendar: it opens to the full screen height.
     */
    public static int getCalendarHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
