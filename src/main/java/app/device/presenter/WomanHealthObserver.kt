/*
 * Shows women's-health results on HealthWarnPresenter's view: non-null data is cast to
 * WonmanHealth, the type WomanHealthFetcher emits, and shown; errors are shown only when they
 * carry a message.
 */
package app.device.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.teldazo.bean.WonmanHealth
import com.xj.inxfit.device.bean.BleParam

class WomanHealthObserver(private val presenter: HealthWarnPresenter, context: Context?, needToast: Boolean) : HttpObserver<BleParam?>(context, needToast) {
    override fun onRequestError(throwable: Throwable) {
        val message = throwable.message
        if (message != null) {
            presenter.view!!.showError(message)
        }
    }

    override fun onRequestSuccess(data: BleParam?) {
        if (data != null) {
            presenter.view!!.showHealth(data.data as WonmanHealth)
        }
    }
}
