/*
 * View contract to show the current LongSit settings or hide them.
 */
package app.device.view

import app.context.ContextProvider
import com.teldazo.bean.LongSit

interface LongSitView : ContextProvider {

    fun showLongSit(longSit: LongSit)

    fun hideLongSit()

}
