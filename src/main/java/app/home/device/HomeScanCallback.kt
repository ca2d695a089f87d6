/*
 * Camera permission listener for the home fragment that either explains a denial or starts the QR
 * scanner.
 */
package app.home.device

import android.content.Intent
import app.common.CameraPermissionManager
import app.connect.ConnectManage
import app.log2.Logger
import app.ui.dialog.PrivacyDialog
import com.skateboard.zxinglib.CaptureActivity
import com.xj.inxfit.R
import com.xj.inxfit.R as AppR
import com.xj.inxfit.device.ui.XjCaptureActivity
import com.xj.inxfit.home.ui.HomeFragment

class HomeScanCallback(private val fragment: HomeFragment): CameraPermissionManager.CameraRequestListener {
    /**
     * A new dialog is created only when the fragment has an activity; otherwise whatever
     * tipsDialog already holds is configured and shown.
     */
    override fun onDenied() {
        fragment.activity?.let {
            fragment.tipsDialog = PrivacyDialog(it)
        }
        fragment.tipsDialog.cancelView.setText(AppR.string.privacy_not_allow)
        fragment.tipsDialog.confirmView.setText(AppR.string.str_set)
        fragment.tipsDialog.setMessageRes(AppR.string.str_camera_request, false)
        fragment.tipsDialog.setTitleVisible(false)
        // Confirming asks for camera permission again through fragment.camera, so the user gets
        // another chance after a denial.
        fragment.tipsDialog.listener = object : PrivacyDialog.OnResultListener {
            override fun onResult(isSuccess: Boolean) {
                if (isSuccess) {
                    fragment.camera.requestCameraPermission()
                }
            }
        }
        fragment.tipsDialog.show()
    }

    /**
     * Drops the current connection before the scanner opens. The scan result comes back to the
     * fragment's onActivityResult with request code 1001.
     */
    override fun onGranted() {
        Logger.writeComplexLog(Logger.appLogDir, fragment.tagName, "扫描设备，断开设备")
        ConnectManage.getInstance().disConnect()
        val intent = Intent(fragment.context, XjCaptureActivity::class.java)
        intent.putExtra(
            CaptureActivity.STATUS_VIEW,
            fragment.getString(R.string.str_scan_tips)
        )
        intent.putExtra(CaptureActivity.SEARCH, fragment.getString(R.string.str_scan_bind))
        fragment.startActivityForResult(intent, 1001)
    }
}
