/*
 * Wraps RxPermissions for one Activity to check and request the telephony and contact permissions.
 * Callers set a listener, then call checkPermission for the main group or checkPermission1 for
 * answering calls on API 26 and later. Each request's Boolean result reaches the listener through
 * a consumer that reads the helper's listener field when the result arrives, so the listener can
 * be set or replaced before then.
 */
package app.common;

import com.tbruyelle.rxpermissions2.RxPermissions;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

public class CameraPermissionHelper {

    public CameraPermissionListener listener;
    public RxPermissions rxPermissions;

    public CameraPermissionHelper(Activity activity) {
        rxPermissions = new RxPermissions(activity);
    }

    //检查通话相关权限是否都已授权
    public boolean hasAllPermissions() {
        // API 26 is Android 8.0, where ANSWER_PHONE_CALLS exists; below it that permission is
        // skipped, so on SDK 25 with the five others granted this returns true.
        boolean isOSVersion = Build.VERSION.SDK_INT >= 26 ? true : false;
        return rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE) &&
                rxPermissions.isGranted(Manifest.permission.READ_CALL_LOG) &&
                rxPermissions.isGranted(Manifest.permission.CALL_PHONE) &&
                rxPermissions.isGranted(Manifest.permission.READ_CONTACTS) &&
                rxPermissions.isGranted(Manifest.permission.PROCESS_OUTGOING_CALLS) &&
                (!isOSVersion || rxPermissions.isGranted(Manifest.permission.ANSWER_PHONE_CALLS));
    }

    public boolean isGranted() {
        return hasAllPermissions();
    }

    /**
     * Asks for the call and contact permissions; CameraPermissionConsumer tells the listener.
     */
    public void checkPermission() {
        // RxPermissions.request emits one combined Boolean, true only if all five are granted;
        // ANSWER_PHONE_CALLS is not asked here, so on API 26+ a grant here alone does not make
        // hasAllPermissions true.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.PROCESS_OUTGOING_CALLS)
                .subscribe(new CameraPermissionConsumer(this));
    }

    /**
     * Asks for answering calls (Android 8 and later); CameraRetryConsumer tells the listener.
     */
    public void checkPermission1() {
        // Below API 26 nothing is requested and the listener is not called.
        if (Build.VERSION.SDK_INT >= 26) {
            rxPermissions.request(Manifest.permission.ANSWER_PHONE_CALLS)
                    .subscribe(new CameraRetryConsumer(this));
        }
    }

    public void setOnCameraListener(CameraPermissionListener listener) {
        this.listener = listener;
    }

    public interface CameraPermissionListener {
        void onGranted();

        void onDenied();
    }

    public interface OnPermissionListener extends CameraPermissionListener {
    }
}
