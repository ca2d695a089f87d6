package app.common;

import a0.a.w.a.a;

import a0.a.y.g_2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;

public class CameraPermissionManager {

    public CameraRequestListener listener;
    public g.r.a.d permissionHelper;

    public CameraPermissionManager(Activity activity) {
        permissionHelper = new g.r.a.d(activity);
    }

    //申请摄像头权限
    @SuppressLint("CheckResult")
    public void requestCameraPermission() {
        permissionHelper.b(Manifest.permission.CAMERA)
                .subscribeOn(a0.a.c0.a.b_3)
                .observeOn(a.a())
                .subscribe(new g_2() {
                    @Override
                    public void accept(Object granted) throws Exception {
                        if ((boolean) granted) {
                            if (listener != null) listener.onGranted();
                        } else {
                            if (listener != null) listener.onDenied();
                        }
                    }
                });
    }

    public void setOnCameraListener(CameraRequestListener listener) {
        this.listener = listener;
    }

    public interface CameraRequestListener {
        void onGranted();

        void onDenied();
    }
}
