/*
 * Dialog result handler for the devices fragment: a confirmed result starts the camera permission
 * request, and a cancelled one does nothing.
 */
package app.home.device

import app.ui.dialog.PrivacyDialog
import com.xj.inxfit.home.ui.DevicesSimpleFragment

class ConfirmListener(private val fragment: DevicesSimpleFragment):PrivacyDialog.OnResultListener{
    override fun onResult(isSuccess: Boolean) {
        if (isSuccess){
            fragment.camera.requestCameraPermission()
        }
    }
}
