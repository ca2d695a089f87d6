/*
 * Writes the switch to weatherInfo.weather as 1 or 0; turning it on while weatherOpen is false
 * shows weatherTips with no title or cancel button.
 */
package app.device.listener

import com.xj.inxfit.device.ui.WeatherActivity
import com.xj.inxfit.widget.XSwitchButton

internal class WeatherSwitchListener(private val activity: WeatherActivity) :
    XSwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: XSwitchButton, weather: Boolean) {
        activity.weatherInfo?.weather = if (weather) 1 else 0
        if (weather && !activity.weatherOpen) {
            activity.weatherTips.setMessageRes(2131821307, false)
            activity.weatherTips.setCancelButtonVisible(false)
            activity.weatherTips.setTitleVisible(false)
            activity.weatherTips.confirmView.setText(2131821076)
            activity.weatherTips.show()
        }
        // Cleared after every change, so a true weatherOpen suppresses the dialog only once.
        activity.weatherOpen = false
    }
}
