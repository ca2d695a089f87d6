/*
 * Rx error consumer whose accept discards each throwable without acting on it.
 */
package app.sync.data

import io.reactivex.functions.Consumer

object ErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {

    }
}
