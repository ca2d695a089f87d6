/*
 * Back handler for DeviceLangActivity's title bar; a tap calls the activity's finishView.
 */
package app.device.listener

import com.xj.inxfit.device.ui.DeviceLangActivity
import com.xj.inxfit.widget.TitleBar

class DeviceLangBackClickListener(private val activity: DeviceLangActivity) : TitleBar.BackClickListener {
    override fun onClick() {
        activity.finishView()
    }
}
