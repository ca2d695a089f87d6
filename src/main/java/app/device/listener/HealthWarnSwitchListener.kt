/*
 * Mirrors the switch onto the activity, writing 1 or 0 to wonmanHealth.state and making the pane
 * layout VISIBLE when on and GONE when off.
 */
package app.device.listener

import android.view.View
import android.widget.LinearLayout
import com.xj.inxfit.R
import com.xj.inxfit.device.ui.HealthWarnActivity
import com.xj.inxfit.widget.XSwitchButton

/**
 * 开关
 */
internal class HealthWarnSwitchListener(private val activity: HealthWarnActivity) :
    XSwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: XSwitchButton, state: Boolean) {
        // Only this write is skipped for a null wonmanHealth; the pane still toggles.
        activity.wonmanHealth?.state = if (state) 1 else 0
        if (state) {
            activity.findViewById<LinearLayout>(R.id.pane).visibility = View.VISIBLE
        } else {
            activity.findViewById<LinearLayout>(R.id.pane).visibility = View.GONE
        }
    }
}
