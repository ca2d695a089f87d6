/*
 * View contract for a loading indicator, a Google Fit open flag and enabling controls.
 */
package app.mine.contract

import app.context.ContextProvider

interface LoadingView : ContextProvider {

    fun showLoading()

    fun dismissLoading()

    fun setGoogleFitOpen(visible: Boolean)

    fun setEnabled(enabled: Boolean)
}
