package app.mine.presenter

import com.xj.inxfit.base.mvp.presenter.BasePresenter
import app.mine.contract.DeviceView

/**
 * Holds only the DeviceView that VoidResultCallback reports to.
 */
class VoidResultPresenter(val view: DeviceView) : BasePresenter<DeviceView>(view)
