/*
 * Reports the result of a drink-reminder setting. On resultCode 0 it shows the success toast, then
 * calls the view's onSetSuccess. On any other code it only shows the failure toast.
 */
package app.device.presenter

import android.content.Context
import app.common.ToastUtil
import app.log2.Logger
import app.net.http.HttpObserver
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam

class DrinkWarnCallback(private val presenter: DrinkWarnPresenter, context: Context?, isLoading: Boolean) : HttpObserver<Any>(context, isLoading) {
    /**
     * Errors are dropped without a toast or a view call.
     */
    override fun onRequestError(t: Throwable) {
    }

    override fun onRequestSuccess(result: Any) {
        val param = result as BleParam
        Logger.writeLog(Logger.appLogDir, presenter.tag, "complete:drinkWarn resultCode resultCode $param ")
        if (param.resultCode == 0) {
            ToastUtil.showToastRes(R.string.setting_success)
            presenter.view.onSetSuccess()
        } else {
            ToastUtil.showToastRes(R.string.setting_failed)
        }
    }


}
