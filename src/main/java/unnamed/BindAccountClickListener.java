/*
 * Handles clicks on the account-binding screen's two link rows, choosing the row by $id: 0 for the
 * Google row and 1 for the Amazon row. Each branch reads that row's ActionView. If getAction() is
 * true, it sets the owner's Google-login flag to say which account is meant and shows the notice
 * dialog with a formatted message. Otherwise it starts the matching login flow. The owner is
 * stored as Object and cast to BindAccountActivity on every use, so it must be that activity.
 */
package unnamed;

import android.view.View;

import com.xj.inxfit.R;
import com.xj.inxfit.device.ui.view.ActionView;
import com.xj.inxfit.mine.ui.BindAccountActivity;

import app.ui.dialog.PrivacyDialog;
import app.login.social.AmazonLoginUtils;

import kotlin.jvm.internal.Intrinsics;

public final class BindAccountClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; only 0 and 1 are handled.
     */
    public final int $id;
    public final Object owner;

    public BindAccountClickListener(int $id, Object owner) {
        this.$id = $id;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        int i = this.$id;
        if (i != 0) {
            if (i != 1) {
                // Any other $id throws a NullPointerException.
                throw null;
            }
            ActionView actionView = (ActionView) ((BindAccountActivity) this.owner).findViewById(R.id.amazonAccountAv);
            Intrinsics.checkNotNullExpressionValue(actionView, "amazonAccountAv");
            // True leads to the notice dialog with setGoogleLogin(false), the counterpart of the
            // true set in the Google branch, so the owner can tell which row raised the dialog.
            if (actionView.getAction()) {
                ((BindAccountActivity) this.owner).setGoogleLogin(false);
                ((BindAccountActivity) this.owner).getNoticeDialog().setMessage(((BindAccountActivity) this.owner).getString(2131820898, new Object[]{((BindAccountActivity) this.owner).getString(2131820917)}), false);
                ((BindAccountActivity) this.owner).getNoticeDialog().show();
                return;
            }
            ((BindAccountActivity) this.owner).getAmazonLoginUtils().initAmazon2((BindAccountActivity) this.owner, (BindAccountActivity) this.owner);
            ((BindAccountActivity) this.owner).getAmazonLoginUtils().authorize((BindAccountActivity) this.owner);
            return;
        }
        ActionView actionView2 = (ActionView) ((BindAccountActivity) this.owner).findViewById(R.id.googleAccountAv);
        Intrinsics.checkNotNullExpressionValue(actionView2, "googleAccountAv");
        // Same choice as the Amazon branch, but the flag is set to true and a different string is
        // formatted into the message.
        if (actionView2.getAction()) {
            ((BindAccountActivity) this.owner).setGoogleLogin(true);
            ((BindAccountActivity) this.owner).getNoticeDialog().setMessage(((BindAccountActivity) this.owner).getString(2131820898, new Object[]{((BindAccountActivity) this.owner).getString(2131821048)}), false);
            ((BindAccountActivity) this.owner).getNoticeDialog().show();
            return;
        }
        ((BindAccountActivity) this.owner).getGoogleLoginUtils().signIn((BindAccountActivity) this.owner);
    }
}
