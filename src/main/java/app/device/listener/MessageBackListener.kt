/*
 * Handles the title bar back click for MessageActivity by calling its finishView.
 */
package app.device.listener

import com.xj.inxfit.device.ui.MessageActivity
import com.xj.inxfit.widget.TitleBar

internal class MessageBackListener(private val activity: MessageActivity) :
    TitleBar.BackClickListener {
    override fun onClick() {
        activity.finishView()
    }
}
