/*
 * Receives a picked Date through ItemCallback.add, splits it into year, month and day on the
 * activity's wonmanHealth, then refreshes the tips; removeAt, move and clear do nothing.
 */
package app.device.listener

import com.xj.inxfit.device.ui.HealthWarnActivity
import app.callback.ItemCallback
import java.util.Calendar
import java.util.Date

/**
 * 女性经期
 */
internal class HealthWarnDateCallback(private val activity: HealthWarnActivity) : ItemCallback<Date> {
    override fun add(o: Date) {
        val date = o
        val calendar = Calendar.getInstance()
        calendar.setTime(date)
        // With a null wonmanHealth nothing is stored, but refreshTips below still runs.
        activity.wonmanHealth?.apply {
            // Year is kept as an offset from 2000 and Calendar's zero-based month is made
            // one-based, so YEAR 2031 and MONTH 0 give lastYear 31 and lastMonth 1.
            lastYear = calendar[Calendar.YEAR] - 2000
            lastMonth = calendar[Calendar.MONTH] + 1
            lastDay = calendar[Calendar.DAY_OF_MONTH]
        }
        activity.refreshTips()
    }

    override fun removeAt(`val`: Int) {

    }

    override fun move(o1: Date, o2: Date) {

    }

    override fun clear() {

    }

}
