package core.app.main.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.ui.dialog.PrivacyDialog;

/**
 * The confirm dialog under the names the device page uses: contentView is the message,
 * setContent sets it, and an OnDialogClickListener hears which button closed it.
 */
public class TipsDialog extends PrivacyDialog {

    public TextView contentView;

    public TipsDialog(@NonNull Context context) {
        super(context);
        contentView = messageView;
    }

    public void setContent(@StringRes int id, boolean privacy) {
        setMessageRes(id, privacy);
    }

    public void setCancelVisible(boolean visible) {
        setCancelButtonVisible(visible);
    }

    public interface OnDialogClickListener extends OnResultListener {
        void onClick(boolean isConfirm);

        @Override
        default void onResult(boolean confirm) {
            onClick(confirm);
        }
    }
}
