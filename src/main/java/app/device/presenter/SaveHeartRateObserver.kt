/*
 * Reports a heart-rate monitoring save: it logs the result code, then sets the view's save control
 * from the outcome.
 */
package app.device.presenter

import android.content.Context
import app.log2.Logger
import app.net.http.HttpObserver
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam
import app.common.ToastUtil

/**
 * 保存心率监测设置回调
 */
class SaveHeartRateObserver(private val presenter: WarnSettingPresenter, context: Context?, showLoading: Boolean) : HttpObserver<Any>(context, showLoading) {

    override fun onRequestSuccess(result: Any?) {
        val bleParam = result as BleParam
        Logger.writeLog(Logger.getAppLogDir(), "deviceSetting", "saveHrWatcher  resultCode ${bleParam.resultCode} ")
        // Code 0 means saved and brings a success toast and showDisabled; any other code, like a
        // request error, calls showEnabled.
        if (bleParam.resultCode == 0) {
            ToastUtil.showToastRes(R.string.tip_save_success)
            presenter.view.showDisabled()
        } else
            presenter.view.showEnabled()
    }

    override fun onRequestError(throwable: Throwable) {
        presenter.view.showEnabled()
    }
}
