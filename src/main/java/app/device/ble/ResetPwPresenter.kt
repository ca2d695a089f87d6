/*
 * Holds the reset-password view and the account that CheckAccountObserver records after a
 * successful check.
 */
package app.device.ble

import com.xj.inxfit.base.mvp.presenter.BasePresenter
import app.login.view.ProfileView

class ResetPwPresenter(mView: ProfileView) : BasePresenter<ProfileView>(mView) {
    var account: String? = ""

    @JvmField val view = mView;
}
