/*
 * Receives the yes/no result of a PrivacyDialog in the device fragment. With $id 0, a yes starts a
 * full watch-data sync with the fragment's presenter as the progress listener, posts SyncEvent(2)
 * and shows the sync dialog. With $id 1, a yes unbinds the current device and shows the unbind
 * dialog. A no does nothing in either case.
 */
package unnamed;

import com.xj.inxfit.bean.SyncEvent;
import com.xj.inxfit.home.ui.DevicesSimpleFragment;
import com.xj.inxfit.sync.impl.SyncWatchDataImpl;

import app.connect.ConnectManage;
import app.device.presenter.DevicePresenter;
import app.ui.dialog.PrivacyDialog;

import org.greenrobot.eventbus.EventBus;

public final class DevicesSimpleCallback implements PrivacyDialog.OnResultListener {
    public final int $id;
    public final Object owner;

    public DevicesSimpleCallback(int $id, Object owner) {
        this.$id = $id;
        this.owner = owner;
    }

    @Override // app.ui.dialog.PrivacyDialog.OnResultListener
    public final void onResult(boolean isOk) {
        int i = this.$id;
        if (i != 0) {
            if (i != 1) {
                // Any other $id throws a NullPointerException.
                throw null;
            }
            if (isOk) {
                ConnectManage.getInstance().unbindDevice();
                ((DevicesSimpleFragment) this.owner).getUnbindDialog().show();
                return;
            }
            return;
        }
        if (isOk) {
            DevicePresenter devicePresenter = ((DevicesSimpleFragment) this.owner).getPresenter();
            if (devicePresenter == null) {
                // A null presenter throws here, before any static state is changed or any sync is
                // started.
                throw null;
            }
            // The static listener is set before syncAllData so that progress reported by the sync
            // steps reaches this presenter.
            SyncWatchDataImpl.progressListener = devicePresenter;
            SyncWatchDataImpl.INSTANCE.syncAllData();
            EventBus.getDefault().post(new SyncEvent(2));
            DevicesSimpleFragment.getSyncDialog((DevicesSimpleFragment) this.owner).show();
        }
    }
}
