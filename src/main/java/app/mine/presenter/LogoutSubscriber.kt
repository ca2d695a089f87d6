/*
 * Handles the email-code response for AccountPresenter.getEmailCode. Success calls
 * showLogoutResult; an error calls showLogoutSuccess and then toasts the throwable's message.
 */
package app.mine.presenter

import android.content.Context
import app.common.ToastUtil
import app.net.http.HttpObserver
import com.xj.inxfit.base.net.entry.HttpModel

class LogoutSubscriber(
    private val presenter: AccountPresenter,
    context: Context?,
    showProgress: Boolean
) : HttpObserver<HttpModel<Any>>(context, showProgress) {

    override fun onRequestSuccess(body: HttpModel<Any>) {
        presenter.view.showLogoutResult()
    }

    override fun onRequestError(throwable: Throwable) {
        presenter.view.showLogoutSuccess()
        ToastUtil.showToast(throwable.message)
    }
}
