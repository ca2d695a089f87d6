/*
 * Receives errors from the bind request, casts each to Throwable and otherwise drops it.
 */
package app.device.presenter

import io.reactivex.functions.Consumer

object BindErrorConsumer : Consumer<Any> {
    override fun accept(t: Any) {
        val e = t as Throwable
    }
}
