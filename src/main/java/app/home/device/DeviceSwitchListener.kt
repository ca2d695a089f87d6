/*
 * Forwards a menu popup selection to the devices fragment, passing the chosen position to
 * handleNewDevice unchanged.
 */
package app.home.device

import app.ui.widgets.popup.MenuPopup
import com.xj.inxfit.home.ui.DevicesSimpleFragment

class DeviceSwitchListener(private val fragment: DevicesSimpleFragment):MenuPopup.MenuSelectListener{
    override fun onItemSelected(position: Int) {
        fragment.handleNewDevice(position)
    }

}
