/*
 * Shows the save result for QuietPresenter: a success tip when a BleParam arrives, or the error
 * message when the error has one.
 */
package app.device.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam

/**
 * 保存设置回调
 */
class SaveSettingObserver(private val presenter: QuietPresenter, context: Context?, showLoading: Boolean) : HttpObserver<Any>(context, showLoading) {

    override fun onRequestSuccess(result: Any?) {
        val bleParam = result as BleParam?
        if (bleParam != null) {
            // A null result or a missing context shows nothing.
            presenter.getContext()?.let { presenter.view.showWarning(it.getString(R.string.tip_save_success)) }
        }
    }

    override fun onRequestError(throwable: Throwable) {
        throwable.message?.let { presenter.view.showError(it) }
    }
}
