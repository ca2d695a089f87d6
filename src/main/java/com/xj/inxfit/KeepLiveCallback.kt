/*
 * Writes keep-alive service events, with their integer code, and stop notices to the app log.
 */
package com.xj.inxfit

import app.keeplive.listener.ServiceEventListener
import app.log2.Logger

class KeepLiveCallback : ServiceEventListener {

    override fun onEvent(i: Int) {
        Logger.writeAppLog("BaseApplication","doWork:$i")
    }

    override fun onStop() {
        Logger.writeAppLog("BaseApplication","onStop")
    }
}
