/*
 * Passes the music control switch state on MoreActivity to presenter.setMusicControl. If the
 * permission check fails, it shows a cover on the row that leads to the permission request.
 */
package app.device.listener

import android.view.View
import app.util.AlarmTimeUtils.hasMusicControlPermission as isMusicControlSupported
import app.util.AlarmTimeUtils.requestMusicControlPermission as openMusicControlPermission
import com.xj.inxfit.R
import com.xj.inxfit.device.ui.MoreActivity
import com.xj.inxfit.device.ui.view.ActionView
import com.xj.inxfit.widget.XSwitchButton

class OnMusicControlCheckListener(private val activity: MoreActivity) : XSwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: XSwitchButton, isChecked: Boolean) {
        // Only the case where the check fails and the switch is turned off shows the cover on
        // musicControlAv. Tapping the cover requests the permission, and the setting is saved as
        // false.
        if (!isMusicControlSupported() && !isChecked) {
            activity.findViewById<ActionView>(R.id.musicControlAv).setActionCover(View.VISIBLE)
            activity.findViewById<ActionView>(R.id.musicControlAv).setActionCoverClickListener(View.OnClickListener { view -> openMusicControlPermission(activity) })
            activity.presenter.setMusicControl(false)
            return
        }
        // In every other case the switch state is passed as is.
        activity.presenter.setMusicControl(isChecked)
    }
}
