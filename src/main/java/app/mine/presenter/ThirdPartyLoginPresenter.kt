/*
 * Sends a third-party access token to the server. When the reply carries a thirdLoginCode, it
 * passes the code with the login type to the view's showPair; errors are toasted.
 */
package app.mine.presenter

import app.login.api.LoginRepository
import app.net.http.HttpObserver
import app.util.ConnectManager
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.login.mvp.model.AuthorizeInfoBean
import app.mine.contract.SettingsView
import app.common.ToastUtil

class ThirdPartyLoginPresenter(val view: SettingsView) : BasePresenter<SettingsView>(view) {

    fun authorize(authorizeType: String, accessToken: String) {
        // The third argument is always "Y", and the observer is built with the view's mContext.
        LoginRepository.authorize(authorizeType, accessToken, "Y").subscribe(object : HttpObserver<Any>(view.mContext, true) {
            override fun onRequestError(e: Throwable) {
                ToastUtil.showToast(e.message)
            }

            override fun onRequestSuccess(response: Any?) {
                val result = response as HttpModel<Any>?
                val results = result?.results
                if (results != null) {
                    // results arrives untyped, so it is serialized to JSON and parsed back as
                    // AuthorizeInfoBean to reach its fields.
                    val data = ConnectManager.toJson(results)
                    val authorizeInfo = ConnectManager.fromJson(data, AuthorizeInfoBean::class.java)
                    val thirdLoginCode = authorizeInfo?.thirdLoginCode
                    // A missing results or code ends quietly with no view call.
                    if (thirdLoginCode != null) {
                        view.showPair(authorizeType, thirdLoginCode)
                    }
                }
            }
        })
    }

}
