/*
 * Shows a confirm-only dialog when a Bluetooth callback reports a missing OTA file. Only callback
 * type 8 carrying a HandlerBleDataResult is handled. Its payload is taken as the missing file name
 * and handed to OtaMissFileListener, which becomes the dialog's result listener. The dialog
 * appears only when the application tracks a current activity and the top running task belongs to
 * the app's own package.
 */
package app.home.device

import android.app.ActivityManager
import android.content.Context
import app.ota.OtaMissFileListener
import app.activity.stack.ActivityStack
import app.ble.callback.Callback
import app.log2.Logger
import app.ui.dialog.PrivacyDialog
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R

object AppMissFileListener : Callback {
    override fun complete(type: Int, data: Any?) {
        if (type == 8 && data is HandlerBleDataResult) {
            // The payload must be a String; any other type throws ClassCastException.
            val missFile = data.data as String
            val application = BaseApplication.instance!!
            Logger.writeLog(
                "BaseApplication", "currentActivity=" + application.currentActivity + ",frontActivity=" + application.frontActivity
            )
            if (application.currentActivity != null) {
                ActivityStack.getInstance()
                val am =
                    application.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val runningTasks = am.getRunningTasks(1)
                // True only when a top task exists and its top activity class name contains the
                // app package prefix; a null anywhere in the chain gives false.
                val forGround =
                    runningTasks != null && runningTasks.size > 0 && runningTasks[0].topActivity?.className?.contains("com.xj.inxfit") == true //app处于前台

                if (forGround){
                    val dialog = PrivacyDialog(application.currentActivity!!)
                    // The dialog has no cancel button and no title, leaving a single confirm
                    // action.
                    dialog.setCancelButtonVisible(false)
                    dialog.setConfirmVisible(true)
                    dialog.setTitleVisible(false)
                    dialog.setConfirmText(R.string.ota_file_miss_confirm)
                    dialog.setMessageRes(R.string.ota_file_miss_tips, false)
                    dialog.setOnResultListener(OtaMissFileListener(application, missFile))
                    dialog.show()
                }
            }

        }
    }
}
