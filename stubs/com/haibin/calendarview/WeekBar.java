// Stand-in for haibin CalendarView's WeekBar (library not served on Maven Central): the row of
// weekday names above the days; subclasses label and highlight their own children.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Called with the selected day; weekStart is 1 (Sunday), 2 (Monday) or 7 (Saturday). */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    /** Called when the labels must follow a new first day of the week. */
    protected void onWeekStartChange(int weekStart) {
    }
}
