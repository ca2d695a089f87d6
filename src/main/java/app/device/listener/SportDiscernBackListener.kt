/*
 * Handles the title bar back click for SportDiscernActivity by calling its finishView.
 */
package app.device.listener

import com.xj.inxfit.device.ui.SportDiscernActivity
import com.xj.inxfit.widget.TitleBar

/**
 * 运动识别
 */
internal class SportDiscernBackListener(private val activity: SportDiscernActivity) :
    TitleBar.BackClickListener {
    override fun onClick() {
        activity.finishView()
    }
}
