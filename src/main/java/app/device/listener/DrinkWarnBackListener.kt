/*
 * Handles the title bar back click for DrinkWarnActivity by calling its finishView.
 */
package app.device.listener

import com.xj.inxfit.device.ui.DrinkWarnActivity
import com.xj.inxfit.widget.TitleBar

/**
 * 返回
 */
internal class DrinkWarnBackListener(private val activity: DrinkWarnActivity) : TitleBar.BackClickListener {
    override fun onClick() {
        activity.finishView()
    }
}
