package app.device.presenter

import app.device.view.LongSitView
import com.xj.inxfit.base.mvp.presenter.BasePresenter

class DevicePresenter2(
    view: LongSitView
) : BasePresenter<LongSitView>(view) {
    /**
     * Keeps the view public so callbacks such as SettingResultCallback can reach it.
     */
    val mView = view
}
