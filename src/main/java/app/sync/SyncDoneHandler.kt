package app.sync

/** Start the blood oxygen sync. */
object SyncDoneHandler : io.reactivex.functions.Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(list: Any) {
        // The received value is ignored; this only starts blood oxygen sync.
        LocalDataSync.syncBloodOxygen()
    }
}
