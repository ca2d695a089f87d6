/*
 * Shows a centered confirmation dialog with a message, an optional title, confirm, cancel and
 * close buttons, and an optional row of links to the user agreement and privacy policy. Callers
 * create it, adjust it with the setters before showing it, and register an OnResultListener. The
 * two link views open an in-app web page and leave the dialog open. Every other wired click
 * reports true or false to the listener and then dismisses the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.xj.inxfit.R;
import com.xj.inxfit.h5.ui.Html5Activity;
import com.xj.inxfit.h5.utils.H5Utils;
import com.xj.inxfit.utils.AppUtils;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the outcome; may be null, in which case the buttons still dismiss the dialog
     * without reporting anything.
     */
    public OnResultListener listener;
    public TextView cancelView;
    public TextView messageView;
    public TextView confirmView;
    public TextView titleView;
    public LinearLayout contentLayout;
    public ImageView closeButton;
    public LinearLayout linkLayout;
    public TextView userAgreementView;
    public TextView privacyPolicyView;
    public View leftDivider;
    public View rightDivider;

    public PrivacyDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        // The transparent window background lets the layout's own background show in place of the
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        // Touching outside does not dismiss, so the dialog ends only through a wired button and
        // the result path in onClick.
        setCanceledOnTouchOutside(false);

        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        contentLayout = findViewById(R.id.layout_content);
        linkLayout = findViewById(R.id.layout_link);
        userAgreementView = findViewById(R.id.tv_user_agreement);
        privacyPolicyView = findViewById(R.id.tv_privacy_policy);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        leftDivider = findViewById(R.id.view_left);
        rightDivider = findViewById(R.id.view_right);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
    }

    public void setCancelButtonVisible(boolean visible) {
        cancelView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The confirm background switches to the right-hand selector whether visible is true or
        // false.
        confirmView.setBackgroundResource(R.drawable.selector_common_btn_right_bg);
        leftDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCloseVisible(boolean visible) {
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMessageRes(@StringRes int id, boolean privacy) {
        messageView.setText(id);
        // Only this overload reveals the link row and wires its two click listeners; setMessage
        // with privacy true widens the content but leaves the links hidden.
        if (privacy) {
            updateContentWidth();
            linkLayout.setVisibility(View.VISIBLE);
            userAgreementView.setOnClickListener(this);
            privacyPolicyView.setOnClickListener(this);
        }
    }

    public void setMessage(String message, boolean privacy) {
        messageView.setText(message);
        if (privacy) {
            updateContentWidth();
        }
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setConfirmText(int id) {
        confirmView.setText(id);
    }

    public void setConfirmVisible(boolean visible) {
        confirmView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the right divider's space in the layout when confirm is
        // hidden.
        rightDivider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        cancelView.setBackgroundResource(R.drawable.selector_common_btn_right_bg);
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    public final void updateContentWidth() {
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        // Fixes the content width at 330 dp, converted to pixels for the current screen density.
        params.width = AppUtils.dp2px(getContext(), 330);
        contentLayout.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Link clicks open a web page titled with the matching string and return without
        // dismissing.
        if (v.getId() == R.id.tv_user_agreement) {
            Html5Activity.Companion.start(getContext(), H5Utils.INSTANCE.getUserAgreementUrl(), getContext().getString(R.string.my_legal_user_agreement));
        } else if (v.getId() == R.id.tv_privacy_policy) {
            Html5Activity.Companion.start(getContext(), H5Utils.INSTANCE.getUserPrivacyPolicyUrl(), getContext().getString(R.string.my_legal_user_privacy_policy));
        } else {
            // Confirm reports true; cancel and the close button both report false.
            if (listener != null) {
                if (v.getId() == R.id.tv_confirm) {
                    listener.onResult(true);
                } else {
                    listener.onResult(false);
                }
            }
            // Dismissal happens even when no listener is set.
            dismiss();
        }
    }

    public interface OnResultListener{
        void onResult(boolean confirm);
    }

}
