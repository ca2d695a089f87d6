/*
 * Dispatches clicks on the devices fragment by kind. Kinds 0, 1, 3 and 4 open a screen (dial
 * market, quiet, heart-rate watcher, health warning), kind 2 runs checkSync alone, and kind 5
 * shows a dialog chosen by connection state. Each screen-opening branch first calls checkSync and
 * stops when it returns true, so that call acts as a gate.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.connect.ConnectManage;
import app.ui.dialog.PrivacyDialog;

import com.xj.inxfit.db.UserImpl;
import com.xj.inxfit.device.ui.DialMarketActivity;
import com.xj.inxfit.device.ui.HRWatcherActivity;
import com.xj.inxfit.device.ui.HealthWarnActivity;
import com.xj.inxfit.device.ui.QuietActivity;
import com.xj.inxfit.home.ui.DevicesSimpleFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Held as Object and cast to DevicesSimpleFragment in every branch, so any other type fails
     * with a ClassCastException on click.
     */
    public final Object fragment;

    public DeviceClickListener(int i, Object obj) {
        this.kind = i;
        this.fragment = obj;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                // Getting past this test means kind 2, which only runs checkSync and ignores its
                // result because nothing follows it.
                if (kind != 2) {
                    if (kind != 3) {
                        if (kind == 4) {
                            if (((DevicesSimpleFragment)this.fragment).checkSync()) return;
                            Context context = ((DevicesSimpleFragment)this.fragment).getContext();
                            // getContext returns null when the fragment is detached, so this check
                            // throws instead of starting the activity.
                            Intrinsics.checkNotNull(context);
                            context.startActivity(new Intent(((DevicesSimpleFragment)this.fragment).getContext(), HealthWarnActivity.class));
                            return;
                        }

                        // Kinds above 5 throw a NullPointerException.
                        if (kind != 5) throw null;

                        ConnectManage connectManage = ConnectManage.getInstance();
                        Intrinsics.checkNotNullExpressionValue(connectManage, "ConnectManage.getInstance()");
                        // A connected device gets the connected dialog; otherwise the disconnected
                        // one is shown.
                        if (connectManage.isConnected) {
                            ((DevicesSimpleFragment)this.fragment).getConnectedDialog().show();
                            return;
                        }
                        ((DevicesSimpleFragment)this.fragment).getDisconnectedDialog().show();
                        return;
                    }
                    if (((DevicesSimpleFragment)this.fragment).checkSync()) return;
                    Context context = ((DevicesSimpleFragment)this.fragment).getContext();
                    Intrinsics.checkNotNull(context);
                    context.startActivity(new Intent(((DevicesSimpleFragment)this.fragment).getContext(), HRWatcherActivity.class));
                    return;
                }

                ((DevicesSimpleFragment)this.fragment).checkSync();
                return;
            }

            // Kind 1 follows the same gate-then-open pattern as kinds 3 and 4.
            if (((DevicesSimpleFragment)this.fragment).checkSync()) return;
            Context context = ((DevicesSimpleFragment)this.fragment).getContext();
            Intrinsics.checkNotNull(context);
            context.startActivity(new Intent(((DevicesSimpleFragment)this.fragment).getContext(), QuietActivity.class));
            return;
        }

        if (((DevicesSimpleFragment)this.fragment).checkSync()) return;

        // Kind 0: a special user gets a dialog and never reaches the dial market screen.
        if (UserImpl.isSpecialUser()) {
            ((DevicesSimpleFragment)this.fragment).getSpecialUserDialog().show();
            return;
        }
        Context context = ((DevicesSimpleFragment)this.fragment).getContext();
        Intrinsics.checkNotNull(context);
        context.startActivity(new Intent(((DevicesSimpleFragment)this.fragment).getContext(), DialMarketActivity.class));
    }
}
