package app.mine.listener

import a0.a.y.g_2
import com.xj.inxfit.base.net.entry.HttpModel

/**
 * Implements g_2 for HttpModel responses; accept ignores the value.
 */
object NoopModelConsumer: g_2<HttpModel<Any>> {
    override fun accept(ignored: HttpModel<Any>?) {
        // NOP
    }
}
