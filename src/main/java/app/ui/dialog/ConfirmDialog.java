/*
 * Builds a top-anchored alert that shows a message inside a formatted string resource, with a
 * close button and a confirm button. The close button only dismisses, through
 * DismissClickListener. The confirm button goes through ConfirmClickListener, which first calls
 * confirmListener, a field the caller sets after construction.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.xj.inxfit.R;

public class ConfirmDialog extends Dialog {
    public Context context;
    public String message;
    public OnConfirmListener confirmListener;
    public TextView messageText;
    public TextView confirmButton;
    public ImageView closeButton;


    public ConfirmDialog(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        messageText = view.findViewById(R.id.message_alert);
        // The message is substituted into the string resource with String.format, so it fills that
        // resource's placeholder.
        messageText.setText(String.format(this.context.getResources().getString(R.string.text_message_connect_link), this.message));

        confirmButton = view.findViewById(R.id.btn_alert_ok);
        closeButton = view.findViewById(R.id.btn_close);

        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.y = com.xj.inxfit.utils.AppUtils.dp2px(48.0F);
        // Width is 90% of the screen, so a 1080 px wide display gives 972 px, and y moves the
        // dialog 48 dp down from the top gravity edge.
        layoutParams.width = (int) ((double) getContext().getResources().getDisplayMetrics().widthPixels * 0.9D);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);
        window.setGravity(Gravity.TOP);
        window.setBackgroundDrawable(null);
        setCanceledOnTouchOutside(false);

        closeButton.setOnClickListener(new DismissClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
