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
