/*
 * Camera permission listener for the devices fragment. A denial shows the fragment's tips dialog.
 */
package app.home.device

import android.content.Intent
import app.common.CameraPermissionManager
import app.connect.ConnectManage
import app.log2.Logger
import com.skateboard.zxinglib.CaptureActivity
import com.xj.inxfit.R
import com.xj.inxfit.device.ui.XjCaptureActivity
import com.xj.inxfit.home.ui.DevicesSimpleFragment

class ScanCallback(private val fragment: DevicesSimpleFragment):CameraPermissionManager.CameraRequestListener {
    override fun onDenied() {
        fragment.tipsDialog.value.show()
    }

    /**
     * Disconnects first, then opens the scanner with tip and bind texts. The result comes back to
     * the fragment's onActivityResult with code 1001.
     */
    override fun onGranted() {
        Logger.writeComplexLog(Logger.appLogDir, fragment.tagName, "开启扫描，断开连接")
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
