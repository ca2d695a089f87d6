package com.xj.keeplive

import android.content.Context
import com.xj.keeplive.entity.DefaultConfig
import com.xj.keeplive.entity.KeepLiveConfig
import com.xj.keeplive.entity.NotificationConfig
import com.xj.keeplive.ext.keepLiveAction
import com.xj.keeplive.ext.startKeepLiveService

class KeepLive private constructor() {


    /**
     * Both configs can be replaced; defaultConfig cannot be reassigned.
     */
    var keepLiveConfig: KeepLiveConfig = KeepLiveConfig()
    var notificationConfig: NotificationConfig = NotificationConfig()
    val defaultConfig: DefaultConfig = DefaultConfig()

    //准备开始保活
    fun startKeepLive(context: Context) {
        startKeepLiveService(context)
    }

    companion object {
        /**
         * One shared instance, created on first getInstance call; Kotlin's default lazy is
         * synchronized.
         */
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
