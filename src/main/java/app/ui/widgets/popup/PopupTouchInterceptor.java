package app.ui.widgets.popup;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch interceptor of a focusable popup that is not outside-touchable: a touch that starts
 * outside the content, or an outside event, dismisses the popup and is consumed.
 */
public class PopupTouchInterceptor implements View.OnTouchListener {
    public final PopupBuilder popup;

    public PopupTouchInterceptor(PopupBuilder popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        View content = popup.popupWindow.getContentView();
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && (x < 0 || x >= content.getWidth() || y < 0 || y >= content.getHeight())) {
            popup.popupWindow.dismiss();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
