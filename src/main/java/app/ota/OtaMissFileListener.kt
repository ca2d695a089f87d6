/*
 * Launches OtaUpdateActivity from the application's current activity, passing missFile under
 * EXTRA_MISS_FILE whenever the dialog reports a result, whatever its success flag.
 */
package app.ota

import android.content.Intent
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.device.ui.OtaUpdateActivity
import app.ui.dialog.PrivacyDialog

class OtaMissFileListener(
    private val application: BaseApplication,
    private val missFile: String
) : PrivacyDialog.OnResultListener {

    override fun onResult(success: Boolean) {
        // Throws if no activity is current.
        val context = application.currentActivity!!
        val intent = Intent(context, OtaUpdateActivity::class.java)
        intent.putExtra("EXTRA_MISS_FILE", missFile)
        context.startActivity(intent)
    }
}
