/*
 * Dismisses the loading-animation dialog on any touch event and returns false, so the event is not
 * consumed.
 */
package app.ui.dialog;

import android.view.MotionEvent;
import android.view.View;

public class OutsideTouchListener implements View.OnTouchListener {
    public final LoadingAnimDialog dialog;

    public OutsideTouchListener(LoadingAnimDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dialog.dismiss();
        return false;
    }
}
