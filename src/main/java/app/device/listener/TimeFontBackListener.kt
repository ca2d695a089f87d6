/*
 * Handles the title bar back click for TimeFontActivity by calling its finishView.
 */
package app.device.listener

import com.xj.inxfit.device.ui.TimeFontActivity
import com.xj.inxfit.widget.TitleBar

internal class TimeFontBackListener(private val activity: TimeFontActivity) :
    TitleBar.BackClickListener {
    override fun onClick() {
        activity.finishView()
    }
}
