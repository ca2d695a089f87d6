/*
 * Dismisses the activity's dialog only when the confirm dialog reports true; a false result is
 * ignored.
 */
package app.device.listener

import com.xj.inxfit.device.ui.StartBindDeviceActivity
import app.ui.dialog.PrivacyDialog as ConfirmDialog

internal class StartBindDialogCallback(private val activity: StartBindDeviceActivity) :
    ConfirmDialog.OnResultListener {
    override fun onResult(b: Boolean) {
        if (b) {
            activity.dialog.dismiss()
        }
    }
}
