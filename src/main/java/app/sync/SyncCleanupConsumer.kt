package app.sync

/** Continues the sync with the heart-rate data. */
internal object SyncCleanupConsumer : io.reactivex.functions.Consumer<Any> {
    /**
     * Ignores its argument and moves on to the heart-rate sync.
     */
    override fun accept(it: Any) {
        LocalDataSync.syncHeartRate()
    }
}
