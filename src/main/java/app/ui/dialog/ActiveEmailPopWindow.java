package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xj.inxfit.R;

/**
 * Home tab popup telling the user that the account e-mail is not activated yet. Its button closes
 * the popup and hands over to onConfirmListener, which asks the server to send the mail again.
 */
public class ActiveEmailPopWindow extends PopupWindow {
    public OnConfirmListener onConfirmListener;

    public ActiveEmailPopWindow(Context context, String email) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_active_email, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.emailTv)).setText(email);
        view.findViewById(R.id.confirmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
        });
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
