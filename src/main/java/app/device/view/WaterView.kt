package app.device.view

import app.context.ContextProvider
import com.teldazo.bean.Water

/**
 * showWater shows the reminder read from the watch; onSetSuccess closes the screen once a setting
 * is saved.
 */
interface WaterView : ContextProvider {

    fun onSetSuccess()

    fun showWater(water: Water)
}
