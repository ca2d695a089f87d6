package app.device.presenter

import app.device.view.DataView
import com.xj.inxfit.base.mvp.presenter.BasePresenter

class DeviceLangPresenter(mView: DataView) : BasePresenter<DataView>(mView) {

    val dataView: DataView = mView

    /**
     * Used as the log tag by DeviceLangCallback.
     */
    val tag = "DeviceLangPresenter"
}
