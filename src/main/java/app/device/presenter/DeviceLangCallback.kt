/*
 * Reports the result of a language-setting request. A BleParam with resultCode 0 posts
 * DeviceLangChange on the default EventBus and shows the success toast. Any other code shows the
 * failure toast.
 */
package app.device.presenter

import android.content.Context
import app.common.ToastUtil
import app.log2.Logger
import app.net.http.HttpObserver
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam
import com.xj.inxfit.mine.bean.EventBusBean
import org.greenrobot.eventbus.EventBus

class DeviceLangCallback(private val presenter: DeviceLangPresenter, context: Context?, isLoading: Boolean) : HttpObserver<Any>(context, isLoading) {
    /**
     * Errors are dropped here: no toast, log or event.
     */
    override fun onRequestError(t: Throwable) {
    }

    override fun onRequestSuccess(result: Any) {
        // The success value must be a BleParam, or this cast throws.
        val param = result as BleParam
        Logger.writeLog(Logger.appLogDir, presenter.tag, "complete:langCallback resultCode resultCode $param ")
        if (param.resultCode == 0) {
            EventBus.getDefault().post(EventBusBean.DeviceLangChange())
            ToastUtil.showToastRes(R.string.setting_success)
        } else {
            ToastUtil.showToastRes(R.string.setting_failed)
        }
    }


}
