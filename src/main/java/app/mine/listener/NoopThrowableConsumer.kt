/*
 * RxJava Throwable consumer that swallows errors without logging them.
 */
package app.mine.listener

import io.reactivex.functions.Consumer

object NoopThrowableConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        // NOP
    }
}
