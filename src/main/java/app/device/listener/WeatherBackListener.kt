/*
 * Handles the title bar back click for WeatherActivity by calling its finishView.
 */
package app.device.listener

import com.xj.inxfit.device.ui.WeatherActivity
import com.xj.inxfit.widget.TitleBar

internal class WeatherBackListener(private val activity: WeatherActivity) :
    TitleBar.BackClickListener {
    override fun onClick() {
        activity.finishView()
    }
}
