package app.common;

import a0.a.y.g_2;

public class CameraRetryConsumer implements g_2 {
    public final CameraPermissionHelper cameraHelper;

    public CameraRetryConsumer(CameraPermissionHelper cameraHelper) {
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
