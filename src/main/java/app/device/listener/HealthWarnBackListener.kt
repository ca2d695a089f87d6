/*
 * Handles the title bar back click for HealthWarnActivity by calling its finishView.
 */
package app.device.listener

import com.xj.inxfit.device.ui.HealthWarnActivity
import com.xj.inxfit.widget.TitleBar

internal class HealthWarnBackListener(private val activity: HealthWarnActivity) :
    TitleBar.BackClickListener {
    override fun onClick() {
        activity.finishView()
    }
}
