/*
 * Closes the popup when the back key is pressed and consumes that key; every other key passes
 * through.
 */
package app.ui.widgets.popup;

import android.view.KeyEvent;
import android.view.View;

public class PopupKeyListener implements View.OnKeyListener {
    public final PopupBuilder popup;

    public PopupKeyListener(PopupBuilder popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // No action check, so both the down and up events of the back key land here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popup.popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
