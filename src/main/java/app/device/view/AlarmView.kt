/*
 * View contract for listing alarms, with a separate call for the empty state.
 */
package app.device.view

import com.teldazo.bean.Alarm
import app.context.ContextProvider

interface AlarmView : ContextProvider {

    fun showAlarms(alarms: ArrayList<Alarm>)

    fun showEmptyAlarms()
}
