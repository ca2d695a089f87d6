/*
 * Maps a Boolean permission result onto the manager's LifecycleCallback: a grant calls onStop and
 * a refusal calls onStart, and nothing is called when no callback is set.
 */
package app.common;

import io.reactivex.functions.Consumer;

public class LocationPermissionConsumer implements Consumer {
    public final LocationPermissionManager manager;

    public LocationPermissionConsumer(LocationPermissionManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Object data) throws Exception {
        if ((boolean) data) {
            if (manager.permissionListener != null) manager.permissionListener.onStop();
        } else { //申请权限失败开始检测
            if (manager.permissionListener != null)
                manager.permissionListener.onStart();
        }
    }
}
