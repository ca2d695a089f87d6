/*
 * Callbacks reporting bind state changes: error with a status, missing, reset with a count, or
 * notify.
 */
package app.sport.view

import app.context.ContextProvider

/**
 * 模式状态
 */

interface StatusView : ContextProvider {
    fun onBindStateError(status:Int)
    fun onBindStateMissing()
    fun onBindStateReset(count:Int)
    fun onBindStateNotify()
}
