package app.device.view

import app.context.ContextProvider
import com.teldazo.bean.Water

/**
 * hideWater is the alternative to showing a Water setting.
 */
interface WaterView : ContextProvider {

    fun hideWater()

    fun showWater(water: Water)
}
