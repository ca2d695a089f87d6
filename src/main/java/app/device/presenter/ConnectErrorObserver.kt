/*
 * Reports a request that yields a BleParam to the WeatherPresenter's view. A failure shows the
 * exception's message, and a non-null result shows a fixed string resource as a warning, provided
 * the presenter has a context.
 */
package app.device.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.xj.inxfit.device.bean.BleParam

class ConnectErrorObserver(
    private val presenter: WeatherPresenter,
    context: Context?,
    showLoading: Boolean
) : HttpObserver<BleParam?>(context, showLoading) {

    override fun onRequestError(throwable: Throwable) {
        val errorMessage = throwable.message
        // An error without a message shows nothing.
        if (errorMessage != null) {
            presenter.view.showError(errorMessage)
        }
    }

    override fun onRequestSuccess(bleParam: BleParam?) {
        if (bleParam != null) {
            val context = presenter.context
            if (context != null) {
                val successText = context.getString(2131821228)
                if (successText != null) {
                    presenter.view.showWarning(successText)
                }
            }
        }
    }
}
