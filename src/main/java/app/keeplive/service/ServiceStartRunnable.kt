/*
 * Runnable that calls startWorkService with the given LocalService each time it runs.
 */
package app.keeplive.service

import com.xj.keeplive.ext.startWorkService
import com.xj.keeplive.service.LocalService

class ServiceStartRunnable(val service: LocalService) : Runnable {
    override fun run() {
        startWorkService(service)
    }
}
