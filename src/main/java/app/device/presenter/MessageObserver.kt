/*
 * Reacts to the result of a message-setting request for MessagePresenter. Code 0 hides the track
 * indicator, while a non-zero code or an error shows the track loading state, and every outcome is
 * logged.
 */
package app.device.presenter

import android.content.Context
import app.log2.Logger
import app.net.http.HttpObserver
import com.xj.inxfit.device.bean.BleParam

class MessageObserver(private val presenter: MessagePresenter, context: Context?, showDialog: Boolean) : HttpObserver<BleParam>(context, showDialog) {

    override fun onRequestSuccess(result: BleParam) {
        val param = result
        Logger.writeLog(Logger.appLogDir, "MessagePresenter","setMsg: ${param.resultCode}")
        if (param.resultCode == 0){
            presenter.view.hideTrack()
        }else presenter.view.showTrackLoading()
    }

    override fun onRequestError(e: Throwable?) {
        Logger.writeLog(Logger.appLogDir, "MessagePresenter","setMsg: ${e?.message}")
        presenter.view.showTrackLoading()
    }

}
