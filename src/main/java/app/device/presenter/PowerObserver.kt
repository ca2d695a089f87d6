/*
 * Handles the result of a DialEditPresenter request: a successful value is cast to BleParam and
 * its DevicePower is shown, and an error's message is shown only when it is non-null.
 */
package app.device.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.teldazo.bean.DevicePower
import com.xj.inxfit.device.bean.BleParam

class PowerObserver(
    private val presenter: DialEditPresenter,
    context: Context?,
    loading: Boolean
) :
    HttpObserver<Any>(context, loading) {
    override fun onRequestError(e: Throwable) {
        e.message?.let {
            presenter.view.showError(it)
        }

    }

    override fun onRequestSuccess(data: Any?) {
        val responseData = data as BleParam
        presenter.view.showPower(responseData.data as DevicePower)
    }
}
