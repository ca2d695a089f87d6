/*
 * Opens MessageOtherActivity when the last row of the message options list is tapped; other rows
 * are ignored here.
 */
package app.device.listener

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.xj.inxfit.device.ui.MessageActivity
import com.xj.inxfit.device.ui.MessageOtherActivity

internal class MessageItemClickListener(private val activity: MessageActivity) :
    OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // With five options, only position 4 reacts.
        if (position == activity.options.size-1) {
            activity.startActivity(Intent(activity, MessageOtherActivity::class.java))
        }
    }
}
