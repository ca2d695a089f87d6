/*
 * Holds the target-setting view, the log tag that DeviceIdSource writes under, and a mutable
 * index.
 */
package app.device.ble

import com.xj.inxfit.base.mvp.presenter.BasePresenter
import app.login.view.RegisterView

class TargetSettingPresenter(mView: RegisterView) : BasePresenter<RegisterView>(mView) {
    @JvmField val view = mView;

    @JvmField val tag = "TargetSettingPresenter";

    @JvmField var index:Int = 0
}
