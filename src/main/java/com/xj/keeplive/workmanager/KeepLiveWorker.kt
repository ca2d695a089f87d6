/*
 * WorkManager worker that loads the keep-alive config and starts keep-alive with it. It skips the
 * start when keep-alive is already running, when a keep-alive callback has arrived, or when the
 * work was stopped.
 */
package com.xj.keeplive.workmanager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.xj.keeplive.ext.isKeepLiveRunning
import com.xj.keeplive.ext.logWork
import com.xj.keeplive.ext.registerKeepLiveCallback
import com.xj.keeplive.ext.startKeepLive
import app.util.AlarmTimeUtils

class KeepLiveWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    /**
     * Set by the callback registered in init; once true, doWork does not start keep-alive.
     */
    private var callbackReceived: Boolean = false

    init {
        appContext.registerKeepLiveCallback {
            callbackReceived = true
        }
    }

    override fun doWork(): Result {
        // The keep-alive config is loaded here instead of relying on the application
        val keepLiveConfig = AlarmTimeUtils.loadConfig(appContext)
        logWork("$this" + "-doWork")
        if (!appContext.isKeepLiveRunning() && !callbackReceived && !isStopped) {
            appContext.startKeepLive(keepLiveConfig)
        }
        // Success is reported whether or not keep-alive was started.
        return Result.success()
    }
}
