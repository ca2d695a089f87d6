/*
 * Confirms a women's health setting write on HealthWarnPresenter's view. Success shows the
 * localized success text through showWarning, and an error shows its message.
 */
package app.device.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam

class HealthWarnObserver(private val presenter: HealthWarnPresenter, context: Context?, b: Boolean) : HttpObserver<Any>(context,b) {
    /**
     * resultCode is not checked, so any non-null BleParam yields the success text. Nothing is
     * shown when the presenter has no context.
     */
    override fun onRequestSuccess(t: Any) {
        val bleParam = t as BleParam?
        if (bleParam != null) {
            val message = presenter.getContext()?.getString(R.string.set_success)
            if (message != null) {
                presenter.view.showWarning(message)
            }
        }
    }
    override fun onRequestError(e: Throwable) {
        e.message?.let { presenter.view.showError(it) }
    }
}
