/*
 * Stores the switch position on the activity's drinkWarn as state 1 for on and 0 for off;
 * DrinkWarnSaveListener later reads that same object.
 */
package app.device.listener

import com.xj.inxfit.device.ui.DrinkWarnActivity
import com.xj.inxfit.widget.XSwitchButton

/**
 * 开关
 */
internal class DrinkWarnSwitchListener(private val activity: DrinkWarnActivity) : XSwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: XSwitchButton, state: Boolean) {
        activity.drinkWarn.state = if (state) 1 else 0

    }

}
