/*
 * Logs the outcome of a device restart under the MorePresenter tag: the result code on success,
 * the error message on failure; nothing reaches the view.
 */
package app.device.presenter

import android.content.Context
import app.log2.Logger
import app.net.http.HttpObserver
import com.xj.inxfit.device.bean.BleParam

/**
 * 重启设备回调
 */
class RestartDeviceObserver(presenter: MorePresenter, context: Context?, showLoading: Boolean) : HttpObserver<Any>(context, showLoading) {

    override fun onRequestSuccess(result: Any?) {
        // A null result throws at the !! in the log line.
        val bleParam = result as BleParam?
        Logger.writeLog(Logger.getAppLogDir(), "MorePresenter", "restartDevice: ${bleParam!!.resultCode}")
    }

    override fun onRequestError(throwable: Throwable) {
        Logger.writeLog(Logger.getAppLogDir(), "MorePresenter", "restartDevice: ${throwable.message}")
    }
}
