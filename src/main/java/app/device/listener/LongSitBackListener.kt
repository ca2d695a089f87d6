/*
 * Handles the title bar back click for LongSitActivity by calling its finishView.
 */
package app.device.listener

import com.xj.inxfit.device.ui.LongSitActivity
import com.xj.inxfit.widget.TitleBar

internal class LongSitBackListener(private val activity: LongSitActivity) :
    TitleBar.BackClickListener {
    override fun onClick() {
        activity.finishView()
    }
}
