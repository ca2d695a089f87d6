/*
 * Logs the HTTP result of an alarm-setting request under the presenter's TAG and, on success,
 * either shows the empty-alarm state or shows a toast, depending on the returned code.
 */
package app.device.presenter

import android.content.Context
import com.xj.inxfit.device.bean.BleParam
import app.log2.Logger
import app.net.http.HttpObserver
import app.text.TextBuilders
import app.common.ToastUtil
import app.util.GsonUtil

internal class AlarmSetCallback(
    private val presenter: ClockPresenter,
    context: Context?,
    showLoading: Boolean
) : HttpObserver<BleParam>(
    context, showLoading
) {

    override fun onRequestError(throwable: Throwable?) {
        Logger.writeLog(
            Logger.appLogDir, presenter.TAG,
            TextBuilders.appendMessage(throwable, TextBuilders.newBuilderFrom("setAlarm: "))
        )
    }

    override fun onRequestSuccess(t: BleParam) {
        Logger.writeLog(
            Logger.appLogDir, presenter.TAG,
            TextBuilders.newBuilderFrom("setAlarm: ").append(t.resultCode).append(" + ")
                .append(GsonUtil.toJson(t)).toString()
        )
        // A result code of 0 counts as success and switches the view to its empty-alarm state; any
        // other code only shows the toast resource.
        if (t.resultCode == 0) {
            presenter.view.showEmptyAlarms()
        } else {
            ToastUtil.showToastRes(2131821227)
        }
    }
}
