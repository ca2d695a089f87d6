/*
 * View contract that an account screen implements to show error, logout and message results.
 */
package app.mine.contract

import app.context.ContextProvider

interface AccountInfoView: ContextProvider {

    fun showError(errorMessage: String)

    fun showLogoutResult()

    fun showLogoutSuccess()

    fun showMessage(message: String)

}
