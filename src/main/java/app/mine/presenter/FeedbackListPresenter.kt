/*
 * Presenter that exposes its view and a log tag to FeedbackListSubscriber, which fills that view.
 */
package app.mine.presenter

import app.mine.contract.FeedbackView
import com.xj.inxfit.base.mvp.presenter.BasePresenter

class FeedbackListPresenter(mView: FeedbackView) : BasePresenter<FeedbackView>(mView) {

    val view: FeedbackView = mView

    val tag = "FeedBackListPresenter"

}
