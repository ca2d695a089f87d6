/*
 * On click, preselects the hrDialog option at the index of maxHr within hrItems and then shows the
 * dialog; a maxHr not in hrItems gives indexOf -1.
 */
package app.device.listener

import android.view.View
import com.xj.inxfit.device.ui.HRWatcherActivity

internal class HRWatcherPickerClickListener(private val activity: HRWatcherActivity):View.OnClickListener{
    override fun onClick(v: View?) {
        activity.hrDialog.setSelectedOption(activity.hrItems.indexOf(activity.maxHr))
        activity.hrDialog.show()
    }
}
