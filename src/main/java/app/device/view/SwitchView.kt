/*
 * View contract for setting a switch by Int type, with calls to show and hide loading.
 */
package app.device.view

import app.context.ContextProvider

interface SwitchView : ContextProvider {

    fun setSwitchState(type: Int, checked: Boolean)

    fun showLoading2()

    fun hideLoading()

}
