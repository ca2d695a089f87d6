package app.device.ble

import com.xj.inxfit.base.mvp.presenter.BasePresenter
import app.login.view.RegisterView

/**
 * Holds the view that the target-setting observers cast. tag labels DeviceIdSource's log entries.
 */
class TargetSettingPresenter(mView: RegisterView) : BasePresenter<RegisterView>(mView) {
    val view = mView;

    val tag = "TargetSettingPresenter";

    var index:Int = 0
}
