/*
 * Hands the edit field's current text to the input dialog's listener, if there is one, and then
 * dismisses the dialog either way.
 */
package app.ui.dialog;

import android.view.View;

public class InputConfirmClickListener implements View.OnClickListener {
    public final InputDialog dialog;

    public InputConfirmClickListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.confirm(dialog.inputEdit.getText().toString());
        }
        dialog.dismiss();
    }
}
