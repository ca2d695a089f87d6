/*
 * On each switch change, stores the state in presenter.setting.pinned. It then sends special
 * setting 2 with value 1 for on or 0 for off, and SaveSettingCallback receives the result along
 * with the new state.
 */
package app.device.listener

import app.ble.BleCommander
import app.device.presenter.SaveSettingCallback
import com.xj.inxfit.device.ui.MoreActivity
import com.xj.inxfit.widget.XSwitchButton

class OnSearchPhoneCheckListener(private val activity: MoreActivity) : XSwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: XSwitchButton, isChecked: Boolean) {
        val presenter = activity.presenter
        presenter.setting.pinned = isChecked
        BleCommander.setSpecialSetting(2, if (isChecked) 1 else 0, SaveSettingCallback(presenter, isChecked))
    }
}
