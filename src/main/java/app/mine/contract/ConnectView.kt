/*
 * View contract for reporting a connection and showing a device name.
 */
package app.mine.contract

import app.context.ContextProvider

interface ConnectView : ContextProvider {

    fun showConnected()

    fun showDeviceName(name: String)

}
