package app.device.ble

/**
 * Discards every error without logging it.
 */
object NoopErrorConsumer : a0.a.y.g_2<Throwable> {
    override fun accept(throwable: Throwable) {
        /* Errors are ignored. */
    }
}
