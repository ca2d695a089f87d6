/*
 * Forwards each onStateChanged value unchanged to the wrapped lambda, so lambdas can serve as
 * BooleanListener.
 */
package app.keeplive

import app.keeplive.listener.BooleanListener

/// 桥接：把回调函数包装成BooleanListener形式
class KeepLiveCallbackAdapter(val callback: (Boolean) -> Unit) : BooleanListener {
    override fun onStateChanged(value: Boolean) {
        callback.invoke(value)
    }
}
