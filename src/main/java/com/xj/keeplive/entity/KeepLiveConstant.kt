/*
 * Holds fixed string keys and two process-wide listener lists for the keep-alive code; listeners
 * are added to CALLBACKS or BACKGROUND_CALLBACKS and live as long as this singleton object.
 */
package com.xj.keeplive.entity

import app.keeplive.listener.BooleanListener
import app.keeplive.listener.ServiceEventListener

/**
 * 守护线程常量
 *
 */
internal object KeepLiveConstant {
    /*JobService标签id*/
    const val KEEP_LIVE_JOB_ID = "jobId"

    /*Service标签id*/
    const val KEEP_LIVE_SERVICE_ID = "serviceId"

    /*远程服务标识*/
    const val KEEP_LIVE_EMOTE_SERVICE = "keepLiveRemoteService"

    /*守护线程配置信息*/
    const val KEEP_LIVE_CONFIG = "keepLiveConfig"

    const val KEEP_LIVE_NOTIFICATION_CONFIG = "notificationConfig"

    const val KEEP_LIVE_PACKAGE = "com.xj.keeplive"

    /**
     * The stop flag is the package name plus a suffix, so it matches no other package's strings.
     */
    const val KEEP_LIVE_FLAG_STOP = "com.xj.keeplive.flag.stop"

    const val KEEP_LIVE_TAG = "keeplive"

    /*已注册的服务事件回调*/
    internal val CALLBACKS: ArrayList<ServiceEventListener> = ArrayList()

    /*已注册的前后台状态回调*/
    internal val BACKGROUND_CALLBACKS: ArrayList<BooleanListener> = ArrayList()
}
