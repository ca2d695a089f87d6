/*
 * Back handler for MessageOtherActivity's title bar; a tap calls finishView.
 */
package app.device.listener

import com.xj.inxfit.device.ui.MessageOtherActivity
import com.xj.inxfit.widget.TitleBar

class MessageOtherBackListener(private val activity: MessageOtherActivity) : TitleBar.BackClickListener {
    override fun onClick() {
        activity.finishView()
    }
}
