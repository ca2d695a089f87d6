/*
 * View contract that reports whether a picker is open or closed.
 */
package app.mine.contract

import app.context.ContextProvider

interface ImageView2 : ContextProvider {

    fun showPickerClosed()

    fun showPickerOpened()

}
