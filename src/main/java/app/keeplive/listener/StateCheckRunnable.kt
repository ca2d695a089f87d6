/*
 * Sends the tracker's broadcast only when no tracked activity is started at run time.
 */
package app.keeplive.listener

class StateCheckRunnable(val tracker: ActivityLifecycleTracker) :
    Runnable {
    override fun run() {
        if (tracker.startedCount == 0) {
            tracker.sendKeepLiveBroadcast()
        }
    }
}
