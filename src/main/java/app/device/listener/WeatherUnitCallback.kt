/*
 * Uses removeAt as the unit selection hook: the index picks the label from
 * WeatherActivity.getItemsFrom for the tempAv tips and becomes unitInfo.tempUnit, while add, move
 * and clear do nothing.
 */
package app.device.listener

import com.xj.inxfit.R
import com.xj.inxfit.device.ui.WeatherActivity
import com.xj.inxfit.device.ui.view.ActionView
import app.callback.ItemCallback

internal class WeatherUnitCallback(private val activity: WeatherActivity) :
    ItemCallback<String> {
    override fun add(o: String) {
    }


    override fun removeAt(`val`: Int) {
        activity.findViewById<ActionView>(R.id.tempAv)
            .setTips(WeatherActivity.getItemsFrom(activity)[`val`])
        activity.unitInfo?.tempUnit = `val`
    }

    override fun move(o1: String, o2: String) {

    }

    override fun clear() {

    }


}
