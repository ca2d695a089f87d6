package app.device.presenter

import app.device.view.BatteryView
import com.xj.inxfit.base.mvp.presenter.BasePresenter

class DialDetailPresenter(mView: BatteryView) : BasePresenter<BatteryView>(mView) {
    /**
     * The dial callbacks clear this when a write or switch ends.
     */
    var installing = false
    val view = mView
    val tag = "DialDetailPresenter"
}
