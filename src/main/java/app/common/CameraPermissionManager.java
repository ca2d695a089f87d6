/*
 * Requests the camera permission through RxPermissions and reports the outcome to an optional
 * CameraRequestListener. The listener is read when the Boolean result emits, so it must be set
 * before then; with a null listener the result is dropped.
 */
package app.common;

import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;


import io.reactivex.functions.Consumer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;

public class CameraPermissionManager {

    public CameraRequestListener listener;
    public RxPermissions permissionHelper;

    public CameraPermissionManager(Activity activity) {
        permissionHelper = new RxPermissions(activity);
    }

    //申请摄像头权限
    @SuppressLint("CheckResult")
    public void requestCameraPermission() {
        // The result is observed on the Android main thread so listener callbacks may touch views;
        // the returned Disposable is discarded, hence the CheckResult suppression.
        permissionHelper.request(Manifest.permission.CAMERA)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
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
