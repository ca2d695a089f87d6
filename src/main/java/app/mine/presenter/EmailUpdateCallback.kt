/*
 * Finishes an email change once the server accepts it. It updates the view, asks the server to
 * resend the email code to the new address, and writes the new email into the stored current user.
 * On failure, a non-null error message goes to showDeviceName.
 */
package app.mine.presenter

import android.content.Context
import app.login.api.LoginRepository
import app.net.http.HttpObserver
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.db.UserImpl

class EmailUpdateCallback(private val presenter: EmailPresenter, private val email: String, context: Context?, z: Boolean) : HttpObserver<HttpModel<Any>>(context, z) {

        override fun onRequestSuccess(response: HttpModel<Any>) {
                presenter.view.showConnected()
                // The resend result goes to the two shared lazy singleton consumers.
                LoginRepository.resendAchieveEmailCode(email).subscribe(EmailUpdateSuccessConsumer.instance, EmailUpdateErrorConsumer.instance)
                // When no current user is stored, the local email is left unchanged.
                UserImpl.getCurrentUser()?.also {
                        it.email = email
                        UserImpl.save(it)
                }
        }

        override fun onRequestError(e: Throwable) {
                e.message?.also { presenter.view.showDeviceName(it) }
        }

}
