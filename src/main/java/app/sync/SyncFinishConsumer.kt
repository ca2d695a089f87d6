package app.sync

/** Continues the sync with steps, distance and calories. */
internal object SyncFinishConsumer : io.reactivex.functions.Consumer<Any> {
    /**
     * Ignores its argument; runs steps, then distance, then calories.
     */
    override fun accept(it: Any) {
        LocalDataSync.syncSteps()
        LocalDataSync.syncDistance()
        LocalDataSync.syncCalories()
    }
}
