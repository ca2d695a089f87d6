/*
 * Handles the title bar back click for QuietActivity by calling its finishView.
 */
package app.device.listener

import com.xj.inxfit.device.ui.QuietActivity
import com.xj.inxfit.widget.TitleBar

/**
 * 退出
 */
internal class QuietBackListener(private val activity: QuietActivity) : TitleBar.BackClickListener {
    override fun onClick() {
        activity.finishView()
    }
}
