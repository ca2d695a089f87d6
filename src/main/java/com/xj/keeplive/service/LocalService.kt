/*
 * Runs as a foreground service with a low-importance ongoing notification built from KeepLive's
 * NotificationConfig. onCreate posts a start runnable to the main thread. Each onStartCommand
 * posts the running start count to every registered callback, and onDestroy calls each callback's
 * onStop directly, without posting.
 */
package com.xj.keeplive.service

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.keeplive.service.IntCallbackRunnable
import com.xj.keeplive.KeepLive
import com.xj.keeplive.entity.KeepLiveConstant
import com.xj.keeplive.ext.mainHandler

/**
 * The keep-live foreground service: shows the configured notification and tells CALLBACKS each
 * start (with the start count) and its stop.
 */
class LocalService : Service() {
    /**
     * Counts starts of this instance only. A recreated service begins again at 0, so its first
     * start reports 1.
     */
    private var startCount = 0

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // A service started with startForegroundService has to call startForeground soon after it
        // is created, so this is done first in onCreate.
        startForeground(NOTIFICATION_ID, buildNotification())
        mainHandler().post(app.keeplive.service.ServiceStartRunnable(this))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startCount++
        KeepLiveConstant.CALLBACKS.forEach { mainHandler().post(IntCallbackRunnable(it, this, startCount)) }
        // START_STICKY asks the system to recreate the service after killing it, and
        // onStartCommand then runs again with a null intent.
        return START_STICKY
    }

    override fun onDestroy() {
        KeepLiveConstant.CALLBACKS.forEach { it.onStop() }
        super.onDestroy()
    }

    private fun buildNotification(): Notification {
        val config = KeepLive.getInstance().notificationConfig
        val manager = NotificationManagerCompat.from(this)
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(config.channelId, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(config.channelName).build()
        )
        return NotificationCompat.Builder(this, config.channelId)
            .setContentTitle(config.title)
            .setContentText(config.content)
            .setSmallIcon(config.smallIcon)
            .setContentIntent(config.pendingIntent)
            .setOngoing(true)
            .build()
    }

    companion object {
        const val NOTIFICATION_ID = 13691
    }
}
