package app.device.presenter

import app.device.view.StatusView
import com.xj.inxfit.base.mvp.presenter.BasePresenter

class WarnSettingPresenter(mView: StatusView) : BasePresenter<StatusView>(mView) {

    override val view = mView

    var hrWarnEnabled = false
    var pressWarnEnabled = false
    var oxygenWarnEnabled = false

    /**
     * Read by HeartRateSettingObservable at subscribe time and sent as one byte each.
     */
    var pressValue = 0
    var oxygenValue = 0
}
