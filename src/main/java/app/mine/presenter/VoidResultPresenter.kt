/*
 * Changes the login password by sending MD5 hashes of both passwords, and lets VoidResultCallback
 * update the DeviceView.
 */
package app.mine.presenter

import app.common.Md5Util
import app.login.api.LoginApi
import app.login.api.LoginRepository
import app.rx.applySchedulers
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import app.mine.contract.DeviceView

/**
 * changePassword takes the old password first, but modifyLoginPassword receives the new password's
 * hash first and the old one second.
 */
class VoidResultPresenter(val view: DeviceView) : BasePresenter<DeviceView>(view) {

    /**
     * Passwords go to the server as MD5, as at login.
     */
    fun changePassword(oldPassword: String, newPassword: String) {
        (LoginRepository.retrofitService as LoginApi).modifyLoginPassword(Md5Util.md5(newPassword), Md5Util.md5(oldPassword))
                .applySchedulers()
                .subscribe(VoidResultCallback(this, getContext(), true))
    }
}
