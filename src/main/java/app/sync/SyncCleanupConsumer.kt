package app.sync

/** Continues the sync with the heart-rate data. */
internal object SyncCleanupConsumer : a0.a.y.g_2<Any> {
    /**
     * Ignores its argument and moves on to the heart-rate sync.
     */
    override fun accept(it: Any) {
        LocalDataSync.syncHeartRate()
    }
}
