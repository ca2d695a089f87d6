/*
 * Reacts to the result of writing the long-sit setting. A resultCode of 0 shows the success toast
 * and hides the long-sit view, and any other code shows the failure toast.
 */
package app.device.presenter

import android.content.Context
import app.net.http.HttpObserver
import app.log2.Logger
import app.common.ToastUtil
import com.teldazo.bean.LongSit
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam

class SettingResultCallback(
    context: Context?,
    showLoading: Boolean,
    private val presenter: DevicePresenter2,
    sit: LongSit
) : HttpObserver<Any>(context, showLoading) {
    override fun onRequestError(e: Throwable) {

    }

    override fun onRequestSuccess(data: Any?) {
        // The success value must be a BleParam; anything else throws ClassCastException here,
        // before the log line.
        data as BleParam
        Logger.writeLog(
            Logger.appLogDir,
            "deviceSetting",
            "complete:langCallback resultCode resultCode " + data.resultCode + " "
        )
        if (data.resultCode == 0) {
            ToastUtil.showToastRes(R.string.connect_success)
            presenter.mView.hideLongSit()
        } else {
            ToastUtil.showToastRes(R.string.request_fail)
        }
    }

}
