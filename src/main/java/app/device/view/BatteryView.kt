/*
 * View contract for battery display: power reading, power-saving mode, a hidden reading, or an
 * error.
 */
package app.device.view

import app.context.ContextProvider
import com.teldazo.bean.DevicePower

interface BatteryView : ContextProvider {

    fun showPowerSaving()

    fun showError(msg: String)

    fun showPower(power: DevicePower)

    fun hidePower()


}
