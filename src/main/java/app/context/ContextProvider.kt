/*
 * Declares one nullable Context that implementers expose to callers.
 */
package app.context

import android.content.Context

/**
 * 获取context的接口
 */
interface ContextProvider {
    val mContext: Context?
}
