/*
 * Shared error handler for the resend-code call in EmailUpdateCallback; it ignores what it
 * receives.
 */
package app.mine.presenter

import io.reactivex.functions.Consumer

class EmailUpdateErrorConsumer private constructor() : Consumer<Any> {
        override fun accept(throwable: Any) {
        }

        companion object {
                val instance by lazy { EmailUpdateErrorConsumer() }
        }
}
