package app.viewer

import androidx.lifecycle.Observer

/**
 * Adapts a Kotlin lambda to Observer. The lambda's return value is discarded.
 */
class FunctionObserver(val callback: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        callback.invoke(o)
    }
}
