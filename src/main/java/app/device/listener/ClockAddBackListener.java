package app.device.listener;

import com.xj.inxfit.device.ui.ClockAddActivity;
import com.xj.inxfit.widget.TitleBar;

import d0.b.a.c;

/**
 * Handles the title bar's right image click: hands activity.alarmEvent to c.b().f, then finishes
 * the view.
 */
public class ClockAddBackListener implements TitleBar.RightImageClickListener {

    public final ClockAddActivity activity;

    public ClockAddBackListener(ClockAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        c.b().f(activity.alarmEvent);
        activity.finishView();
    }
}
