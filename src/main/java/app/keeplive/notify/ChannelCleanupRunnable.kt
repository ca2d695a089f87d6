/*
 * Runnable that, on Android O and later, deletes the notification channel named by the given
 * notification's channelId; on older releases it does nothing.
 */
package app.keeplive.notify

import android.app.Notification
import android.app.Service
import android.os.Build
import androidx.core.app.NotificationManagerCompat

class ChannelCleanupRunnable(service: Service, val notificationManager: NotificationManagerCompat, val notification: Notification, removeNotification: Boolean) :
    Runnable {
    override fun run() {
        val channelId = notification.channelId
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel(channelId)
        }
    }
}
