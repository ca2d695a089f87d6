/*
 * Binds an AuthBaseView to BasePresenter without adding behaviour of its own.
 */
package app.device.ble

import com.xj.inxfit.base.mvp.presenter.BasePresenter
import app.login.view.AuthBaseView

class ViewPresenter(mView: AuthBaseView) : BasePresenter<AuthBaseView>(mView)
