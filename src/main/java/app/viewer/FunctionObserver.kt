package app.viewer

import z.o.q

/**
 * Adapts a Kotlin lambda to q. The lambda's return value is discarded.
 */
class FunctionObserver(val callback: (Any?) -> Any?) : q<Any?> {
    override fun a(o: Any?) {
        callback.invoke(o)
    }
}
