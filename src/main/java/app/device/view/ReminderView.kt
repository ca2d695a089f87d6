/*
 * View contract for reminders: title text, a reminder count, and reminder times given as Ints.
 */
package app.device.view

import app.context.ContextProvider

interface ReminderView : ContextProvider {

    fun showTitle(text:String)

    // 设置提醒数量
    fun setReminderCount(count: Int)

    fun showReminderTimes(times: ArrayList<Int>)

}
