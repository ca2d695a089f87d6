/*
 * Error consumer for Rx subscriptions that drops every throwable it receives.
 */
package app.device.ble

object NoopErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        /* Errors are ignored. */
    }
}
