/*
 * View contract that shows a battery reading, an error message, or a raw BleParam result.
 */
package app.device.view

import app.context.ContextProvider
import com.teldazo.bean.DevicePower
import com.xj.inxfit.device.bean.BleParam

interface BatteryDataView : ContextProvider {

    fun showError(msg: String)

    fun showPower(power: DevicePower)

    fun showResult(param: BleParam)
}
