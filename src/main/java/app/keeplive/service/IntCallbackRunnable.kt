/*
 * Runnable that delivers its fixed eventCode to a ServiceEventListener's onEvent each time it
 * runs.
 */
package app.keeplive.service

import app.keeplive.listener.ServiceEventListener
import com.xj.keeplive.service.LocalService

class IntCallbackRunnable(val listener: ServiceEventListener, service: LocalService, val eventCode: Int) :
    Runnable {
    override fun run() {
        listener.onEvent(eventCode)
    }
}
