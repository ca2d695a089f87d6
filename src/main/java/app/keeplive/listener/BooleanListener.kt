/*
 * Single-method boolean state callback, implemented by KeepLiveCallbackAdapter around a lambda.
 */
package app.keeplive.listener

interface BooleanListener {
    fun onStateChanged(isHot: Boolean)
}
