/*
 * Back handler for MoreActivity's title bar; a tap goes through MoreActivity.closeActivity.
 */
package app.device.listener

import com.xj.inxfit.device.ui.MoreActivity
import com.xj.inxfit.widget.TitleBar

class OnBackClickListener(private val activity: MoreActivity) : TitleBar.BackClickListener {
    override fun onClick() {
        MoreActivity.closeActivity(activity)
    }
}
