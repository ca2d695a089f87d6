/*
 * Handles the reply to a bind-account request. On success it calls showTitle on the
 * ThirdPartyLoginPresenter's view with the type given at construction, and on failure it toasts
 * the error message.
 */
package app.mine.presenter

import android.content.Context
import app.common.ToastUtil
import app.net.http.HttpObserver
import com.xj.inxfit.base.net.entry.HttpModel

class BindAccountCallback(private val presenter: ThirdPartyLoginPresenter, private val type: String, context: Context?, z: Boolean) : HttpObserver<Any>(context, z) {

    override fun onRequestSuccess(response: Any?) {
        val result = response as HttpModel<Any>?
        presenter.view.showTitle(type)
    }

    override fun onRequestError(e: Throwable) {
        ToastUtil.showToast(e.message)
    }

}
