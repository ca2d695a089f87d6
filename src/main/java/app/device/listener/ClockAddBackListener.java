/*
 * Handles the title bar's right-image click. It posts the activity's alarmEvent on the default
 * EventBus, then closes the screen with finishView. The event is posted before the screen is
 * closed.
 */
package app.device.listener;

import com.xj.inxfit.device.ui.ClockAddActivity;
import com.xj.inxfit.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

public class ClockAddBackListener implements TitleBar.RightImageClickListener {

    public final ClockAddActivity activity;

    public ClockAddBackListener(ClockAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        EventBus.getDefault().post(activity.alarmEvent);
        activity.finishView();
    }
}
