/*
 * Error consumer that ignores every throwable, so failures produce no reaction.
 */
package app.mine.presenter

import io.reactivex.functions.Consumer

object ErrorConsumer : Consumer<Throwable?> {
    override fun accept(throwable: Throwable?) {
    }
}
