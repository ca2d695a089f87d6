package app.sport.view

import app.context.ContextProvider

/**
 * 模式状态
 */

interface StatusView : ContextProvider {
    /**
     * Shows a day status code; hideDayStatus removes it.
     */
    fun showDayStatus(status:Int)
    fun hideDayStatus()
    fun showDayCount(count:Int)
    fun refreshDay()
}
