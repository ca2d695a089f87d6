/*
 * Writes the switch position to the sit settings from LongSitActivity.getSitOf as state 1 for on
 * and 0 for off; LongSitSaveListener reads the same source.
 */
package app.device.listener

import com.xj.inxfit.device.ui.LongSitActivity
import com.xj.inxfit.widget.XSwitchButton

internal class LongSitSwitchListener(private val activity: LongSitActivity) :
    XSwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: XSwitchButton, state: Boolean) {
        LongSitActivity.getSitOf(activity).state = if (state) 1 else 0
    }
}
