/*
 * Swallows errors from an Rx stream; accept does nothing.
 */
package app.device.presenter

import io.reactivex.functions.Consumer

internal class IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {}
}
