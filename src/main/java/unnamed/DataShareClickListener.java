/*
 * Handles two clicks on the data-sharing screen by $id. With 0, the Google row shows the
 * disconnect tips dialog when its ActionView's action is set and the connect tips dialog when not.
 * With 1, AuthorizeActivity is started. The owner must be a DataShareActivity, since it is cast on
 * each use.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.xj.inxfit.R;
import com.xj.inxfit.device.ui.view.ActionView;
import com.xj.inxfit.mine.ui.AuthorizeActivity;
import com.xj.inxfit.mine.ui.DataShareActivity;

import app.ui.dialog.PrivacyDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DataShareClickListener implements View.OnClickListener {
    public final int $id;
    public final Object owner;

    public DataShareClickListener(int $id, Object owner) {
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
            ((DataShareActivity) this.owner).startActivity(new Intent((DataShareActivity) this.owner, AuthorizeActivity.class));
            return;
        }
        ActionView actionView = (ActionView) ((DataShareActivity) this.owner).findViewById(R.id.googleAv);
        Intrinsics.checkNotNullExpressionValue(actionView, "googleAv");
        // A true action state picks the disconnect dialog and false the connect dialog; only one
        // of the two is shown per click.
        if (actionView.getAction()) {
            ((DataShareActivity) this.owner).getDisConnectTipsDialog().show();
        } else {
            ((DataShareActivity) this.owner).getConnectTipsDialog().show();
        }
    }
}
