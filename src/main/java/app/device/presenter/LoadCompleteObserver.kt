/*
 * Reports a BleParam request to SportDiscernPresenter's view: an error with a message is shown, a
 * non-null result hides the sport view, and null results or message-less errors do nothing.
 */
package app.device.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.xj.inxfit.device.bean.BleParam

class LoadCompleteObserver(private val presenter: SportDiscernPresenter, context: Context?, needToast: Boolean) : HttpObserver<BleParam?>(context, needToast) {
    override fun onRequestError(throwable: Throwable) {
        val message = throwable.message
        if (message != null) {
            presenter.view!!.showError(message)
        }
    }

    override fun onRequestSuccess(data: BleParam?) {
        if (data != null) {
            presenter.view!!.hideSport()
        }
    }

}
