/*
 * Maps the outcome of saving message switches onto the view. resultCode 0 hides the track view,
 * while a nonzero code or an error calls showTrackLoading.
 */
package app.device.presenter

import android.content.Context
import app.log2.Logger
import app.net.http.HttpObserver
import com.xj.inxfit.device.bean.BleParam

class MessageSetCallback (private val presenter: MessagePresenter, context: Context?, isLoading: Boolean): HttpObserver<Any>(context, isLoading) {
    override fun onRequestSuccess(t: Any?) {
        // MessageSwitchSubscriber emits BleParam, so the cast holds for its values.
        val param = t as BleParam
        Logger.writeLog(Logger.appLogDir, "MessagePresenter", "setMsg: ${param.resultCode}")
        if(param.resultCode == 0){
            presenter.view.hideTrack()
        } else {
            presenter.view.showTrackLoading()
        }
    }

    override fun onRequestError(e: Throwable?) {
        Logger.writeLog(Logger.appLogDir, "MessagePresenter", "setMsg: $e")
        presenter.view.showTrackLoading()
    }
}
