/*
 * Collapses the calendar layout on any touch and consumes the event.
 */
package app.ui.widgets.calendar;

import android.view.MotionEvent;
import android.view.View;

import com.xj.inxfit.widget.calendar.CalendarViewLayout;

public class CalendarTouchListener implements View.OnTouchListener {
    public final CalendarViewLayout layout;

    public CalendarTouchListener(CalendarViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs for every action in a gesture, so one swipe may collapse several times.
        layout.collapse();
        return true;
    }
}
