/*
 * Preselects tempDialog at unitInfo.tempUnit, the index WeatherUnitCallback stores, then shows the
 * dialog; a null unitInfo skips only the preselection.
 */
package app.device.listener

import android.view.View
import com.xj.inxfit.device.ui.WeatherActivity

internal class WeatherUnitClickListener(private val activity: WeatherActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.unitInfo?.apply {
            activity.tempDialog.setSelectedOption(tempUnit)
        }
        activity.tempDialog.show()
    }
}
