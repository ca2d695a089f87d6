/*
 * Shows the message list while the switch is on and hides it while it is off.
 */
package app.device.listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.xj.inxfit.R
import com.xj.inxfit.device.ui.MessageActivity
import com.xj.inxfit.widget.XSwitchButton

internal class MessageSwitchListener(private val activity: MessageActivity) :
    XSwitchButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: XSwitchButton, isChecked: Boolean) {
        if (isChecked) {
            activity.findViewById<RecyclerView>(R.id.messageList).visibility = View.VISIBLE
        } else {
            // GONE also removes the list from layout, so it takes no space, unlike INVISIBLE.
            activity.findViewById<RecyclerView>(R.id.messageList).visibility = View.GONE
        }
    }
}
