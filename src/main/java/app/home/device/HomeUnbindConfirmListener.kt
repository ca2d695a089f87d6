/*
 * Handles the confirmation on the home fragment to drop the current device before connecting a new
 * one.
 */
package app.home.device

import app.connect.ConnectManage
import app.log2.Logger
import app.ui.dialog.PrivacyDialog
import com.xj.inxfit.device.bean.ConnectEvent
import com.xj.inxfit.home.ui.HomeFragment
import org.greenrobot.eventbus.EventBus

class HomeUnbindConfirmListener(private val fragment: HomeFragment, private val type: Int) :
    PrivacyDialog.OnResultListener {
    /**
     * Nothing happens unless confirmed. On confirm, type 0 opens device search, type 1 requests
     * camera permission, and any other value only disconnects.
     */
    override fun onResult(result: Boolean) {
        if (result) {
            Logger.writeComplexLog(Logger.appLogDir, fragment.tagName, "用户主动连接新设备，断开设备")
            ConnectManage.getInstance().disConnect()
            when (type) {
                0 -> {
                    fragment.openDeviceSearch()
                }
                1 -> {
                    fragment.camera.requestCameraPermission()
                }
            }
            // Posted after every confirmed disconnect, whatever the type, so EventBus subscribers
            // learn the device was unbound.
            EventBus.getDefault().post(ConnectEvent(ConnectEvent.DEVICE_SIMPLE_UNBIND))
        }
    }
}
