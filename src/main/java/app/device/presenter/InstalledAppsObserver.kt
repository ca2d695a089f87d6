/*
 * Passes a non-null list of option models to the presenter's view through showOptions and ignores
 * a null one. An error is only logged under the presenter's log tag, with fixed text when it has
 * no message.
 */
package app.device.presenter

import android.content.Context
import app.log2.Logger
import app.net.http.HttpObserver
import com.xj.inxfit.device.mvp.model.MessageOptionModel

class InstalledAppsObserver(
    private val presenter: app.device.presenter.MessageOtherPresenter,
    context: Context?,
    showLoadingDialog: Boolean
) : HttpObserver<List<MessageOptionModel>?>(context, showLoadingDialog) {

    override fun onRequestError(error: Throwable) {
        Logger.writeLog(
            Logger.appLogDir,
            presenter.logTag,
            error.message ?: "获取本地安装的app出错"
        )
    }

    override fun onRequestSuccess(data: List<MessageOptionModel>?) {
        data?.let { presenter.view.showOptions(it) }
    }
}
