/*
 * Handles the reply to the account check in the reset-password flow. On success it keeps the
 * account on the presenter and moves the screen to the next step; on failure it toasts the
 * message.
 */
package app.device.ble

import android.content.Context
import app.common.ToastUtil
import app.net.http.HttpObserver
import com.xj.inxfit.login.ui.ResetPwActivity

internal class CheckAccountObserver (
    private val owner: ResetPwPresenter, account: String?, context: Context?,
    cancelable: Boolean
) : HttpObserver<Any?>(context, cancelable) {
    private val account: String? = account

    override fun onRequestSuccess(data: Any?) {
        owner.account = this.account
        // The presenter's view must be a ResetPwActivity, or this cast throws.
        val activity = owner.view as ResetPwActivity
        activity.stepIndex++
        activity.updateStepView()
    }

    override fun onRequestError(e: Throwable) {
        ToastUtil.showToast(e.message)
    }
}
