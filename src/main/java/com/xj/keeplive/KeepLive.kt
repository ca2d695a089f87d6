/*
 * Holds keep-alive configuration in a single shared instance and starts or stops the keep-alive
 * service. getInstance always returns the same instance, which is created lazily on first use.
 */
package com.xj.keeplive

import android.content.Context
import android.content.Intent
import com.xj.keeplive.entity.DefaultConfig
import com.xj.keeplive.entity.KeepLiveConfig
import com.xj.keeplive.entity.NotificationConfig
import com.xj.keeplive.ext.keepLiveAction
import com.xj.keeplive.ext.startKeepLiveService
import com.xj.keeplive.service.LocalService

class KeepLive private constructor() {


    /**
     * These config fields are mutable properties of the shared instance, so a change made anywhere
     * is seen by every later caller of getInstance.
     */
    var keepLiveConfig: KeepLiveConfig = KeepLiveConfig()
    var notificationConfig: NotificationConfig = NotificationConfig()
    val defaultConfig: DefaultConfig = DefaultConfig()

    //准备开始保活
    fun startKeepLive(context: Context) {
        startKeepLiveService(context)
    }

    /** Stops the keep-live service (on disconnect or logout: there is no watch to keep). */
    fun stopKeepLive(context: Context) {
        context.stopService(Intent(context, LocalService::class.java))
    }

    companion object {
        private val keepLive by lazy { KeepLive() }
        @JvmStatic
        fun getInstance() = keepLive
        //保活相关定义的action
        val workAction = keepLiveAction("work")
        val stopAction = keepLiveAction("stop")
        val backgroundAction = keepLiveAction("background")
        val foregroundAction = keepLiveAction("foreground")
    }

}
