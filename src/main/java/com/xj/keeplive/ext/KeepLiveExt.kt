package com.xj.keeplive.ext

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.keeplive.listener.ActivityLifecycleTracker
import com.xj.keeplive.KeepLive
import com.xj.keeplive.entity.KeepLiveConfig
import com.xj.keeplive.entity.KeepLiveConstant
import com.xj.keeplive.service.LocalService

private val handler by lazy { Handler(Looper.getMainLooper()) }

fun mainHandler(): Handler = handler

/**
 * Broadcast actions of keep-live, named under its package.
 */
fun keepLiveAction(name: String) = "${KeepLiveConstant.KEEP_LIVE_PACKAGE}.$name"

/**
 * Sets up keep-live with block (notification config, callbacks) and starts it: the foreground
 * LocalService, and a tracker of started activities that tells BACKGROUND_CALLBACKS true when the
 * app goes to the background and false when it comes back.
 */
fun configure(context: Context, block: KeepLive.() -> Unit) {
    val keepLive = KeepLive.getInstance()
    keepLive.block()
    keepLive.keepLiveConfig = KeepLiveConfig(keepLive.notificationConfig, keepLive.defaultConfig)
    val app = context.applicationContext as Application
    app.registerActivityLifecycleCallbacks(ActivityLifecycleTracker(app) { background ->
        KeepLiveConstant.BACKGROUND_CALLBACKS.forEach { it.onStateChanged(background) }
    })
    keepLive.startKeepLive(context)
}

fun startKeepLiveService(context: Context) {
    val intent = Intent(context, LocalService::class.java)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.startForegroundService(intent)
    } else {
        context.startService(intent)
    }
}

/**
 * Starts keep-live with the given config (the work manager's restart path).
 */
fun Context.startKeepLive(config: KeepLiveConfig) {
    val keepLive = KeepLive.getInstance()
    keepLive.keepLiveConfig = config
    keepLive.notificationConfig = config.notificationConfig
    keepLive.startKeepLive(this)
}

/**
 * Whether the keep-live service is running now.
 */
@Suppress("DEPRECATION")
fun Context.isKeepLiveRunning(): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as? android.app.ActivityManager ?: return false
    return manager.getRunningServices(Int.MAX_VALUE)
        .any { it.service.className == LocalService::class.java.name }
}

/**
 * Calls callback on each start event of the keep-live service.
 */
fun Context.registerKeepLiveCallback(callback: (Int) -> Unit) {
    KeepLiveConstant.CALLBACKS.add(object : app.keeplive.listener.ServiceEventListener {
        override fun onEvent(eventCode: Int) = callback(eventCode)
        override fun onStop() {}
    })
}

fun logWork(message: String) {
    android.util.Log.d(KeepLiveConstant.KEEP_LIVE_TAG, message)
}

/**
 * Schedules the periodic KeepLiveWorker that restarts keep-live when the system killed it.
 */
fun startWorkService(context: Context) {
    val request = androidx.work.PeriodicWorkRequest.Builder(
        com.xj.keeplive.workmanager.KeepLiveWorker::class.java, 15, java.util.concurrent.TimeUnit.MINUTES
    ).build()
    androidx.work.WorkManager.getInstance(context).enqueueUniquePeriodicWork(
        KeepLiveConstant.KEEP_LIVE_TAG, androidx.work.ExistingPeriodicWorkPolicy.KEEP, request
    )
}
