/*
 * Handles a tap on a menu row by reporting its position to the menu's listener and then closing
 * the popup.
 */
package app.ui.widgets.popup;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class PopupItemClickListener implements OnItemClickListener {
    public final MenuPopup owner;

    public PopupItemClickListener(MenuPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The listener runs first, so it sees the tap while the menu is still open.
        if (owner.listener != null) {
            owner.listener.onItemSelected(position);
        }
        if (owner.popup != null) {
            // Closing restores the activity window's alpha.
            owner.popup.dismissPopup();
        }
    }
}
