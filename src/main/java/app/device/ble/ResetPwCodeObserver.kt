/*
 * Handles the reply to the reset-code email request. Success only shows a toast. Failure shows a
 * toast, makes the send button clickable again with its original label and cancels the resend
 * timer, so the user can request another code.
 */
package app.device.ble

import android.content.Context
import app.common.ToastUtil
import app.net.http.HttpObserver
import com.xj.inxfit.R
import com.xj.inxfit.login.ui.ResetPwActivity

internal class ResetPwCodeObserver (
    private val owner: ResetPwPresenter, context: Context?, cancelable: Boolean
) : HttpObserver<Any?>(context, cancelable) {
    override fun onRequestSuccess(data: Any?) {
        ToastUtil.showToastRes(R.string.email_send_ok)
    }

    override fun onRequestError(e: Throwable) {
        val activity = owner.view as ResetPwActivity
        ToastUtil.showToastRes(R.string.email_send_failed)
        activity.sendCodeView.isClickable = true
        activity.sendCodeView.text = activity.resources.getString(
            R.string.get_code)
        // When no resend timer exists, nothing is cancelled.
        activity.resendTimer?.cancel()
    }
}
