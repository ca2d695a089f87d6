/*
 * Receives the single Boolean result of the call-permission request made by
 * CameraPermissionHelper.checkPermission and forwards it to that helper's listener as onGranted or
 * onDenied, doing nothing when no listener is set.
 */
package app.common;

import io.reactivex.functions.Consumer;

public class CameraPermissionConsumer implements Consumer {
    public final CameraPermissionHelper cameraHelper;

    public CameraPermissionConsumer(CameraPermissionHelper cameraHelper) {
        this.cameraHelper = cameraHelper;
    }

    @Override
    public void accept(Object result) throws Exception {
        if ((Boolean) result) {
            if (cameraHelper.listener != null) cameraHelper.listener.onGranted();
        } else {
            if (cameraHelper.listener != null) cameraHelper.listener.onDenied();
        }
    }
}
