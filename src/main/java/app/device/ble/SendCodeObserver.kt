/*
 * Handles the reply to the final reset-password request. On success it advances and redraws the
 * step view, then starts the exit timer; on failure it toasts the message.
 */
package app.device.ble

import android.content.Context
import app.common.ToastUtil
import app.net.http.HttpObserver
import com.xj.inxfit.login.ui.ResetPwActivity

internal class SendCodeObserver (
    private val owner: ResetPwPresenter, account: String?, str: String?, context: Context?,
    cancelable: Boolean
) : HttpObserver<Any>(context, cancelable) {
    override fun onRequestSuccess(data: Any?) {
        val activity = owner.view as ResetPwActivity
        activity.stepIndex++
        activity.updateStepView()
        // The reset comes after updateStepView, so the shown step stays advanced while the index
        // already reads 0.
        activity.stepIndex = 0
        activity.exitTimer.start()
    }

    override fun onRequestError(e: Throwable) {
        ToastUtil.showToast(e.message)
    }
}
