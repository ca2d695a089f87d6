/*
 * View contract for a switchable setting with enabled, disabled and saving states, a checked flag,
 * an Int status and an hour range.
 */
package app.device.view

import app.context.ContextProvider

interface StatusView : ContextProvider {

    fun setStatus(status: Int)

    fun showDisabled()

    fun showRange(instantLight: Boolean, startHour: Int, endHour: Int)

    fun showEnabled()

    fun showSaving()

    fun setChecked(checked: Boolean)

}
