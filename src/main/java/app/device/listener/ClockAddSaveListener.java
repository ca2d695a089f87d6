/*
 * Handles the title bar's back click by calling finishView on the activity. Unlike the right-image
 * listener, it posts no event.
 */
package app.device.listener;

import com.xj.inxfit.device.ui.ClockAddActivity;
import com.xj.inxfit.widget.TitleBar;

public class ClockAddSaveListener implements TitleBar.BackClickListener {

    public final ClockAddActivity activity;

    public ClockAddSaveListener(ClockAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finishView();
    }
}
