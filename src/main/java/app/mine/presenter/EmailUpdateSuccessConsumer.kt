/*
 * Shared success handler for the resend-code call. It casts the reply to HttpModel, which throws
 * ClassCastException for any other type.
 */
package app.mine.presenter

import com.xj.inxfit.base.net.entry.HttpModel
import io.reactivex.functions.Consumer

class EmailUpdateSuccessConsumer private constructor() : Consumer<Any> {

        override fun accept(o: Any) {
                val httpModel = o as HttpModel<*>
        }

        companion object {
                val instance by lazy { EmailUpdateSuccessConsumer() }
        }
}
