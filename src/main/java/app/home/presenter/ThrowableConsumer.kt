/*
 * Shared consumer that accepts a nullable Throwable and takes no action; other types fail the
 * cast.
 */
package app.home.presenter

import io.reactivex.functions.Consumer

class ThrowableConsumer : Consumer<Any> {

    companion object {
        val instance: Consumer<Any> = ThrowableConsumer()
    }

    override fun accept(t: Any?) {
        val throwable = t as Throwable?
    }
}
