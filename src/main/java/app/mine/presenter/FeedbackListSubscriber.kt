/*
 * Handles the feedback list response for FeedbackListPresenter. It logs the body under the
 * presenter's tag and shows the items; on any error it shows the empty state instead.
 */
package app.mine.presenter

import android.content.Context
import app.log2.Logger
import app.net.http.HttpObserver
import app.util.ConnectManager
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.mine.bean.FeedbackListBean

class FeedbackListSubscriber(
    private val presenter: FeedbackListPresenter,
    context: Context?,
    showProgress: Boolean
) : HttpObserver<HttpModel<*>>(context, showProgress) {

    override fun onRequestSuccess(body: HttpModel<*>) {
        Logger.writeLog(Logger.appLogDir, presenter.tag, ConnectManager.toLogString(body))
        // The cast throws if results is not a FeedbackListBean; null items are shown as an empty
        // list.
        presenter.view.showFeedbackItems((body.results as FeedbackListBean).items ?: emptyList())
    }

    override fun onRequestError(throwable: Throwable?) {
        presenter.view.showFeedbackEmpty()
    }

}
