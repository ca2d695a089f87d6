/*
 * Binds a third-party login to an existing email account and hands the server reply to
 * UserInfoCallback.
 */
package app.device.ble

import app.common.Md5Util
import app.login.api.LoginApi
import app.login.api.LoginRepository
import app.rx.applySchedulers
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.login.mvp.model.AuthorizeInfoBean
import app.mine.contract.ScanView

class SyncPresenter(mView: ScanView) : BasePresenter<ScanView>(mView) {

    /**
     * Kept as a typed reference so UserInfoCallback can call showScanning; mContext must be
     * non-null when thirdAccountBind runs, or the !! throws.
     */
    val view: ScanView = mView

    /**
     * 第三方账号绑定已有邮箱账号，成功后保存用户并由 UserInfoCallback 跳转。
     */
    fun thirdAccountBind(email: String, pwd: String, authorizeType: String, authorizeInfo: AuthorizeInfoBean) {
        (LoginRepository.retrofitService as LoginApi)
            .thirdLoginBind(email, Md5Util.md5(pwd), authorizeType, authorizeInfo.thirdLoginCode)
            .applySchedulers()
            .subscribe(UserInfoCallback(this, view.mContext!!, true))
    }
}
