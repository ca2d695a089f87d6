/*
 * RxJava String consumer that ignores every value it receives.
 */
package app.mine.presenter

import io.reactivex.functions.Consumer

object NoopStringConsumer : Consumer<String> {
    override fun accept(s: String?) {
        // NOP
    }
}
