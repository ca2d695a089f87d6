/*
 * Handles a picked count string: shows it formatted in repeatOption's tips and the timesAc view,
 * then stores it as longSit.tipCount.
 */
package app.device.listener

import com.xj.inxfit.R
import com.xj.inxfit.device.ui.LongSitActivity
import com.xj.inxfit.device.ui.view.ActionView
import app.callback.ItemCallback

internal class LongSitDataCallback(private val activity: LongSitActivity) :
    ItemCallback<String> {
    override fun add(o: String) {
        val time = o
        activity.repeatOption?.rightTips = activity.getString(2131820989, time)
        val timesAc = activity.findViewById<ActionView>(R.id.timesAc)
        timesAc.setTips(activity.repeatOption?.rightTips)
        // "3" gives tipCount 3; a non-numeric string makes parseInt throw after the tips have
        // changed.
        activity.longSit.tipCount = Integer.parseInt(time)
    }


    override fun removeAt(`val`: Int) {

    }

    override fun move(o1: String, o2: String) {

    }

    override fun clear() {

    }
}
