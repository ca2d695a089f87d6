/*
 * Shared consumer that accepts an HttpModel reply, or null, and discards it; other types make the
 * cast throw.
 */
package app.home.presenter

import com.xj.inxfit.base.net.entry.HttpModel
import io.reactivex.functions.Consumer

class HttpModelConsumer : Consumer<Any> {

    companion object {
        val instance: Consumer<Any> = HttpModelConsumer()
    }

    override fun accept(t: Any?) {
        val response = t as HttpModel<*>?
    }
}
