/*
 * View contract with four screen states: empty, progress, error and content.
 */
package app.mine.contract

import app.context.ContextProvider

interface HomeView : ContextProvider {

    fun showEmpty()

    fun showProgress()

    fun showError()

    fun showContent()

}
