/*
 * RxJava consumer that accepts an HttpModel result and discards it.
 */
package app.mine.listener

import io.reactivex.functions.Consumer
import com.xj.inxfit.base.net.entry.HttpModel

object NoopModelConsumer: Consumer<HttpModel<Any>> {
    override fun accept(ignored: HttpModel<Any>?) {
        // NOP
    }
}
