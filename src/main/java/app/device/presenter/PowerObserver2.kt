/*
 * Delivers power results to DialDetailPresenter's view: success casts the BleParam data to
 * DevicePower, the type PowerFetcher emits, and shows it; errors are shown only when they carry a
 * message.
 */
package app.device.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.teldazo.bean.DevicePower
import com.xj.inxfit.device.bean.BleParam

internal class PowerObserver2(private val presenter: DialDetailPresenter, context: Context?, needToast: Boolean) : HttpObserver<BleParam>(context, needToast) {
    override fun onRequestError(throwable: Throwable) {
        val message = throwable.message
        if (message != null) {
            presenter.view!!.showError(message)
        }
    }

    override fun onRequestSuccess(t: BleParam) {
        presenter.view!!.showPower(t.data as DevicePower)
    }


}
