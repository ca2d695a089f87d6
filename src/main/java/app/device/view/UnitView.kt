/*
 * View contract for units and location: a coordinate pair with an optional address, a Fun bean,
 * the device Unit (aliased to BleUnit to avoid kotlin.Unit), an Int unit type, and error or
 * warning messages.
 */
package app.device.view

import app.context.ContextProvider
import com.teldazo.bean.Fun
import com.teldazo.bean.Unit as BleUnit

interface UnitView : ContextProvider {

    fun showLocation(latitude: Double, lon: Double, address: String?)

    fun showFun(function: Fun)

    fun showError(msg: String)

    fun showWarning(msg: String)

    fun setUnit(type: Int)

    fun showUnit(unit: BleUnit)

}
