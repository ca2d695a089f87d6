/*
 * Shared consumer that takes a nullable Throwable and performs no action; other types make the
 * cast throw.
 */
package app.home.presenter

import io.reactivex.functions.Consumer

class ErrorIgnorer : Consumer<Any> {

    companion object {
        val instance: Consumer<Any> = ErrorIgnorer()
    }

    override fun accept(t: Any?) {
        val throwable: Throwable? = t as Throwable?
    }
}
