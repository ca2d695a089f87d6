/*
 * Handles the reply to the target-setting request. On success the TargetSettingActivity view
 * finishes or navigates on; on failure a toast shows the error message.
 */
package app.device.ble

import android.content.Context
import app.common.ToastUtil
import app.net.http.HttpObserver
import com.xj.inxfit.login.ui.TargetSettingActivity

internal class TargetSettingObserver (
    private val presenter: TargetSettingPresenter,
    context: Context, cancelable: Boolean
) : HttpObserver<Any>(context, cancelable) {
    override fun onRequestSuccess(data: Any?) {

        val view = presenter.view as TargetSettingActivity
        view.finishOrNavigate()

    }

    override fun onRequestError(e1: Throwable) {

        ToastUtil.showToast(e1.message)
    }

}
