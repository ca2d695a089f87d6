/*
 * Shows the battery power that the watch reports. A success must carry a BleParam whose data is a
 * DevicePower, or the casts throw. An error without a message shows nothing.
 */
package app.device.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.teldazo.bean.DevicePower
import com.xj.inxfit.device.bean.BleParam

class PowerCallback(
    private val presenter: OtaPresenter, context: Context?,
    showLoading: Boolean
) : HttpObserver<Any>(context, showLoading) {

    override fun onRequestSuccess(data: Any?) {
        data as BleParam
        presenter.view.showPower(data.data as DevicePower)
    }

    override fun onRequestError(e: Throwable) {
        e.message?.let {
            presenter.view.showError(it)
        }
    }

}
