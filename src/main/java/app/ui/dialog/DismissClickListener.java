/*
 * Closes the confirm dialog without calling its confirm listener, and skips the dismiss when it is
 * already hidden.
 */
package app.ui.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public DismissClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
