/*
 * Shared consumer that takes a nullable list and discards it; SaveStepsConsumer uses it as its
 * success handler.
 */
package app.home.presenter

import io.reactivex.functions.Consumer

class ListConsumer : Consumer<Any> {

    companion object {
        val instance: Consumer<Any> = ListConsumer()
    }

    override fun accept(t: Any?) {
        val heartRates = t as List<*>?
    }
}
