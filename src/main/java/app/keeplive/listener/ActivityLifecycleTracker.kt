/*
 * Counts started activities other than OnePixActivity and turns the count into KeepLive
 * broadcasts: background, with listener true, when the count reaches zero, and foreground, with
 * listener false, once when it rises again. onActivityStarted and onActivityStopped change
 * startedCount and then call sendKeepLiveBroadcast. A StateCheckRunnable posted one second after
 * construction covers the case where nothing has started by then. Nothing is sent while bkLive is
 * false or no context is available.
 */
package app.keeplive.listener

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.xj.keeplive.KeepLive
import com.xj.keeplive.ext.mainHandler
import com.xj.keeplive.pix.OnePixActivity
import java.lang.ref.WeakReference

class ActivityLifecycleTracker(
    context: Context? = null,
    listener: ((Boolean) -> Unit)? = null
) : Application.ActivityLifecycleCallbacks {
    /**
     * Last created activity other than OnePixActivity; it is preferred over the constructor
     * context when broadcasting.
     */
    var activityWeakReference: WeakReference<Context>? = null
    var startedCount: Int = 0
    /**
     * Guards the foreground broadcast so it goes out once per foreground period; it is cleared
     * whenever the count drops to zero.
     */
    var foregroundSent: Boolean = false
    /**
     * Stays true until the first delayed broadcast actually runs, so every call before then is
     * also delayed by one second.
     */
    var delayFirst: Boolean = true
    var bkLive: Boolean = true
    var context: Context? = context
    var listener: Function1<Boolean, Unit>? = listener

    init {
        mainHandler().postDelayed(StateCheckRunnable(this), 1000L)
    }

    fun sendKeepLiveBroadcast() {
        val context: Context? = activityWeakReference?.get() ?: this.context
        if (context != null && this.bkLive) {
            // Example: one activity started then stopped takes startedCount from 1 to 0, so the
            // background broadcast is sent.
            if (this.startedCount == 0) {
                this.foregroundSent = false
                if (this.delayFirst) {
                    mainHandler().postDelayed(Runnable({
                        context.sendBroadcast(Intent().setAction(KeepLive.backgroundAction))
                        this.listener?.invoke(true)
                        this.delayFirst = false
                    }), 1000L)
                } else {
                    context.sendBroadcast(Intent().setAction(KeepLive.backgroundAction))
                    this.listener?.invoke(true)
                }
            } else if (!this.foregroundSent) {
                this.foregroundSent = true
                if (this.delayFirst) {
                    mainHandler().postDelayed(Runnable() {
                        context.sendBroadcast(Intent().setAction(KeepLive.foregroundAction))
                        this.listener?.invoke(false)
                        this.delayFirst = false
                    }, 1000L)
                } else {
                    context.sendBroadcast(Intent().setAction(KeepLive.foregroundAction))
                    this.listener?.invoke(false)
                }
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity !is OnePixActivity) {
            activityWeakReference = WeakReference<Context>(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity !is OnePixActivity) {
            this.startedCount++
            this.sendKeepLiveBroadcast()
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity !is OnePixActivity) {
            this.startedCount--
            this.sendKeepLiveBroadcast()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
