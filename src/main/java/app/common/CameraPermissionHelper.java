package app.common;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

public class CameraPermissionHelper {

    public CameraPermissionListener listener;
    public g.r.a.d rxPermissions;

    public CameraPermissionHelper(Activity activity) {
        rxPermissions = new g.r.a.d(activity);
    }

    //检查通话相关权限是否都已授权
    public boolean hasAllPermissions() {
        boolean isOSVersion = Build.VERSION.SDK_INT >= 26 ? true : false;
        return rxPermissions.a(Manifest.permission.READ_PHONE_STATE) &&
                rxPermissions.a(Manifest.permission.READ_CALL_LOG) &&
                rxPermissions.a(Manifest.permission.CALL_PHONE) &&
                rxPermissions.a(Manifest.permission.READ_CONTACTS) &&
                rxPermissions.a(Manifest.permission.PROCESS_OUTGOING_CALLS) &&
                (!isOSVersion || rxPermissions.a(Manifest.permission.ANSWER_PHONE_CALLS));
    }

    public void setOnCameraListener(CameraPermissionListener listener) {
        this.listener = listener;
    }

    public interface CameraPermissionListener {
        void onGranted();

        void onDenied();
    }
}
