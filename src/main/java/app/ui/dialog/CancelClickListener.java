/*
 * Dismisses the given input dialog on click without calling its confirm listener.
 */
package app.ui.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final InputDialog dialog;

    public CancelClickListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
