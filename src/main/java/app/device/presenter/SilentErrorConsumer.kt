/*
 * Error handler that casts each item to Throwable and drops it without logging.
 */
package app.device.presenter

import io.reactivex.functions.Consumer

object SilentErrorConsumer : Consumer<Any> {
    override fun accept(t: Any) {
        val e = t as Throwable

    }
}
