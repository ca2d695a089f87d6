/*
 * View contract for showing a disconnected state and an address.
 */
package app.mine.contract

import app.context.ContextProvider

interface DeviceView : ContextProvider {

    fun showDisconnected()

    fun showAddress(address: String)

}
