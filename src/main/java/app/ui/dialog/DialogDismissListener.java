/*
 * Forwards every dismissal of a loading-animation dialog, however it was triggered, to that
 * dialog's dismissCallback when one is set.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final LoadingAnimDialog dialog;

    public DialogDismissListener(LoadingAnimDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface p1) {
        if (dialog.dismissCallback != null) {
            dialog.dismissCallback.onDismiss();
        }
    }
}
