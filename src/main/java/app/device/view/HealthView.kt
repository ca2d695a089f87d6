/*
 * View contract for showing a WonmanHealth record, with separate error and warning messages.
 */
package app.device.view

import app.context.ContextProvider
import com.teldazo.bean.WonmanHealth

interface HealthView : ContextProvider {

    fun showError(msg: String)

    fun showWarning(msg: String)

    fun showHealth(health: WonmanHealth)

}
