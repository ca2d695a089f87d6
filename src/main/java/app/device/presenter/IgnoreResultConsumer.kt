/*
 * Success handler for the bind request that casts the result to HttpModel and then ignores it.
 */
package app.device.presenter

import com.xj.inxfit.base.net.entry.HttpModel
import io.reactivex.functions.Consumer

object  IgnoreResultConsumer:Consumer<Any> {
    override fun accept(t: Any) {
        val rs = t as HttpModel<*>
    }
}
