/*
 * Shows a title, a text field and cancel and confirm buttons on a transparent background that
 * ignores outside touches. Confirm passes the typed text to listener, a field the caller assigns,
 * and closes the dialog; cancel only closes it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.xj.inxfit.R;

public class InputDialog extends Dialog {
    public TextView titleText;
    public TextView cancelButton;
    public TextView confirmButton;
    public EditText inputEdit;
    public OnInputConfirmListener listener;

    public InputDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_link_input);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(false);
        // Views can only be found after setContentView, which is why that call comes first.
        titleText = findViewById(R.id.title_text);

        cancelButton = findViewById(R.id.cancel_button);
        confirmButton = findViewById(R.id.confirm_button);
        inputEdit = findViewById(R.id.input_edit);

        confirmButton.setOnClickListener(new InputConfirmClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    public interface OnInputConfirmListener {
        void confirm(String input);
    }
}
