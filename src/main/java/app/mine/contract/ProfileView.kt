/*
 * View contract offering a retry prompt and a save result.
 */
package app.mine.contract

import app.context.ContextProvider

interface ProfileView : ContextProvider {

    fun showRetry()

    fun showSaveResult()

}
