package app.device.presenter

import app.device.view.HealthWarnView
import com.xj.inxfit.base.mvp.presenter.BasePresenter

/**
 * Exposes the view and log tag used by HealthWarnObserver.
 */
class HealthWarnPresenter(mView: HealthWarnView) : BasePresenter<HealthWarnView>(mView) {
    val view = mView
    val tag = "HealthWarnPresenter"
}
