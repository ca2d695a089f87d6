/*
 * Runs the confirm dialog's callback when one is set, then closes the dialog.
 */
package app.ui.dialog;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public ConfirmClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.confirmListener != null) {
            dialog.confirmListener.onConfirm();
        }
        // The callback may already have dismissed it, so dismiss is called only while it is still
        // showing.
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
