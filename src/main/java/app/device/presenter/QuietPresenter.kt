package app.device.presenter

import app.device.view.ScreenSettingView
import com.xj.inxfit.base.mvp.presenter.BasePresenter

/**
 * Overrides view with the concrete ScreenSettingView so SaveSettingObserver can call showWarning
 * and showError.
 */
class QuietPresenter(mView: ScreenSettingView) : BasePresenter<ScreenSettingView>(mView) {

    override val tag = "QuietPresenter"

    override val view = mView

}
