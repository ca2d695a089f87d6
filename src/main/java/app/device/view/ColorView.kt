/*
 * View contract for colour editing, covering the colour itself, loading and failure states, and
 * battery power.
 */
package app.device.view

import app.context.ContextProvider
import com.teldazo.bean.DevicePower

interface ColorView : ContextProvider {

    fun setColorIndex(index: Int)

    //type ：颜色类型 0 1 2
    //color ： 颜色的RGB
    fun showColor(color: Int, type: Int)

    fun showError(msg: String)

    fun showPower(power: DevicePower)

    fun showColorFailure()

    fun showColorLoading()

    fun hideColorLoading()
}
