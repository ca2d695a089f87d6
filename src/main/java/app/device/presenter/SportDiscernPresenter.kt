package app.device.presenter

import app.device.view.SportView
import com.xj.inxfit.base.mvp.presenter.BasePresenter

/**
 * Holds only the view and a log tag.
 */
class SportDiscernPresenter(mView: SportView) : BasePresenter<SportView>(mView) {
    val view = mView
    val tag="SportDiscernPresenter"
}
