/*
 * View contract for a settings screen: a notice, a title, a left/right text pair and two toggles.
 */
package app.mine.contract

import app.context.ContextProvider

interface SettingsView : ContextProvider {

    fun showNotice(notice: String)

    fun showTitle(title: String)

    fun showPair(left: String, right: String)

    fun setToggles(toggle1: Boolean, toggle2: Boolean)

}
