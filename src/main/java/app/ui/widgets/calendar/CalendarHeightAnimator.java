/*
 * Drives the calendar layout's height frame by frame from a float animator, so the layout grows or
 * shrinks as the animation runs.
 */
package app.ui.widgets.calendar;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.xj.inxfit.widget.calendar.CalendarViewLayout;

public class CalendarHeightAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final CalendarViewLayout layout;

    public CalendarHeightAnimator(CalendarViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // Needs a float animator; the fraction is cut off, so 120.7 becomes 120.
        layoutParams.height = (int) ((float) valueAnimator.getAnimatedValue());
        // Setting the params again is needed for the layout to request a new layout pass.
        layout.setLayoutParams(layoutParams);
    }
}
