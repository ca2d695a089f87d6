package app.common;

import a0.a.y.g_2;

public class CameraPermissionConsumer implements g_2 {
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
