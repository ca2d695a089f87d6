/*
 * Reads which third-party logins an account already has bound from the list of type strings in the
 * reply. It then hands the Google and Amazon flags to the ThirdPartyLoginPresenter's view, and on
 * failure it only toasts the error.
 */
package app.mine.presenter

import android.content.Context
import app.common.ToastUtil
import app.net.http.HttpObserver
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.login.ui.BindHadAccountActivity

class BindAccountCheckCallback(private val presenter: ThirdPartyLoginPresenter, context: Context?, z: Boolean) : HttpObserver<Any>(context, z) {

    override fun onRequestSuccess(response: Any?) {
        val result = response as HttpModel<List<String>>?
        result?.let {
            // Each flag is true only when the results list holds that exact type string, and a
            // null results list gives false for both. For example, a list holding just the Google
            // type yields setToggles(true, false).
            val amazonType = it.results?.find { s -> s == BindHadAccountActivity.getAmazonLoginType() }
            val hasAmazon = amazonType != null
            val googleType = it.results?.find { s -> s == BindHadAccountActivity.getGoogleLoginType() }
            val hasGoogle = googleType != null

            presenter.view.setToggles(hasGoogle, hasAmazon)
        }
    }

    override fun onRequestError(e: Throwable) {
        ToastUtil.showToast(e.message)
    }

}
