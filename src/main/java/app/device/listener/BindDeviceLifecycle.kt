/*
 * Lifecycle callback for BindDeviceActivity: each onStop opens SearchDeviceActivity, and onStart
 * does nothing.
 */
package app.device.listener

import android.content.Intent
import app.callback.LifecycleCallback
import com.xj.inxfit.device.ui.BindDeviceActivity
import com.xj.inxfit.device.ui.SearchDeviceActivity

class BindDeviceLifecycle(private val activity: BindDeviceActivity) : LifecycleCallback {
    override fun onStart() {}
    override fun onStop() {
        val intent = Intent(activity, SearchDeviceActivity::class.java)
        activity.startActivity(intent)
    }
}
