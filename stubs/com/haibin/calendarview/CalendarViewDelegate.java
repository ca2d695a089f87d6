// Stand-in for haibin CalendarView's settings holder (library not served on Maven Central): the
// date range, today, the selected day and the marked days the calendar views draw from.
package com.haibin.calendarview;

import java.util.HashMap;
import java.util.Map;

public class CalendarViewDelegate {
    int minYear = 1900, minYearMonth = 1, minYearDay = 1;
    int maxYear = 2099, maxYearMonth = 12, maxYearDay = 31;
    /** 1 = weeks start on Sunday, 2 = Monday, 7 = Saturday. */
    int weekStart = 1;
    int itemHeight;
    Calendar currentDate;
    Calendar selectedCalendar;
    Map<String, Calendar> schemeDates = new HashMap<>();

    CalendarViewDelegate(int itemHeight) {
        this.itemHeight = itemHeight;
        currentDate = Calendar.of(java.util.Calendar.getInstance());
        currentDate.setCurrentDay(true);
        selectedCalendar = currentDate;
    }

    public int getMinYear() { return minYear; }
    public int getMinYearMonth() { return minYearMonth; }
    public int getMinYearDay() { return minYearDay; }
    public int getMaxYear() { return maxYear; }
    public int getMaxYearMonth() { return maxYearMonth; }
    public int getMaxYearDay() { return maxYearDay; }

    Calendar minDate() {
        Calendar c = new Calendar();
        c.setYear(minYear);
        c.setMonth(minYearMonth);
        c.setDay(minYearDay);
        return c;
    }

    Calendar maxDate() {
        Calendar c = new Calendar();
        c.setYear(maxYear);
        c.setMonth(maxYearMonth);
        c.setDay(maxYearDay);
        return c;
    }

    boolean inRange(Calendar c) {
        return c.compareTo(minDate()) >= 0 && c.compareTo(maxDate()) <= 0;
    }

    boolean hasScheme(Calendar c) {
        return schemeDates.containsKey(c.toString());
    }
}
