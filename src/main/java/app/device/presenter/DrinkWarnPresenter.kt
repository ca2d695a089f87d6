/*
 * Presenter for the water view, holding only a log tag and the view.
 */
package app.device.presenter

import app.device.view.WaterView
import com.xj.inxfit.base.mvp.presenter.BasePresenter

class DrinkWarnPresenter(mView: WaterView) : BasePresenter<WaterView>(mView) {

    val tag = "DrinkWarnPresenter"

    val view = mView


}
