/*
 * Observer for a reset of warning settings; it shows the view's saving state whether the request
 * succeeds or fails.
 */
package app.device.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.xj.inxfit.device.bean.BleParam

class ResetSettingObserver(private val presenter: WarnSettingPresenter, context: Context?, showLoading: Boolean) : HttpObserver<Any>(context, showLoading) {
    override fun onRequestError(throwable: Throwable) {
        presenter.view.showSaving()
    }

    override fun onRequestSuccess(result: Any?) {
        // The cast throws ClassCastException if the result is not a BleParam.
        val bleParam = result as BleParam
        presenter.view.showSaving()
    }
}
