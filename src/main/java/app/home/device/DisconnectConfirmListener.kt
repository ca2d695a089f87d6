/*
 * Handles the confirmation to drop the current device before connecting a new one from the devices
 * fragment.
 */
package app.home.device

import app.connect.ConnectManage
import app.log2.Logger
import app.ui.dialog.PrivacyDialog
import com.xj.inxfit.home.ui.DevicesSimpleFragment

/**
 * type picks the follow-up: 0 requests Bluetooth permission leading to device search, 1 requests
 * camera permission; any other value only disconnects.
 */
class DisconnectConfirmListener(private val fragment: DevicesSimpleFragment, private val type: Int):PrivacyDialog.OnResultListener {
    override fun onResult(result: Boolean) {
        if (result) {
            Logger.writeComplexLog(Logger.appLogDir, fragment.tagName, "用户主动连接新设备，断开设备")
            ConnectManage.getInstance().disConnect()
            when (type) {
                0 -> {
                    // The listener is installed before the request, so a granted permission opens
                    // SearchDeviceActivity through DeviceSearchActionListener.
                    fragment.bluePermissionManager.setOnPermissonListener(DeviceSearchActionListener(fragment))
                    fragment.bluePermissionManager.requestPermission()
                }
                1 -> {
                    fragment.camera.requestCameraPermission()
                }
            }
            // Set only on a confirmed result, after the disconnect and the follow-up request.
            fragment.isSimpleUnbind = true
        }
    }
}
