/*
 * Takes the chosen reminder count as a string through add. It shows the count in the timesAc tips
 * and stores it in drinkWarn.count. The other ItemCallback methods do nothing.
 */
package app.device.listener

import app.callback.ItemCallback
import com.xj.inxfit.R
import com.xj.inxfit.device.ui.DrinkWarnActivity
import com.xj.inxfit.device.ui.view.ActionView

class DrinkWarnTimesCallback(private val activity: DrinkWarnActivity) : ItemCallback<String> {
    override fun clear() {}
    override fun add(data: String) {
        if (activity.timesOption != null) {
            activity.timesOption!!.rightTips = activity.getString(R.string.drink_warn_times_go, data)
        }
        activity.findViewById<ActionView>(R.id.timesAc).setTips(activity.timesOption?.rightTips)
        // parseInt throws NumberFormatException if the text is not a plain integer.
        activity.drinkWarn.count = Integer.parseInt(data)
    }

    override fun removeAt(index: Int) {}
    override fun move(from: String?, to: String?) {}
}
