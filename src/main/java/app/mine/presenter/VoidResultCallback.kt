/*
 * Handles the password-change reply: success calls showDisconnected on the VoidResultPresenter's
 * view, and on failure a non-null error message goes to showAddress.
 */
package app.mine.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.xj.inxfit.base.net.entry.HttpModel

class VoidResultCallback(private val presenter: VoidResultPresenter, context: Context?, z: Boolean) : HttpObserver<HttpModel<Any>>(context, z) {

    override fun onRequestSuccess(response: HttpModel<Any>) {
        presenter.view.showDisconnected()
    }

    override fun onRequestError(e: Throwable) {
        e.message?.let { presenter.view.showAddress(it) }
    }

}
