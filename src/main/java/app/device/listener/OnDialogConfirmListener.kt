/*
 * Result handler for a confirm dialog on MoreActivity. On confirm it subscribes
 * RestartDeviceObserver to ResetCommandObservable and closes the activity. Cancel does nothing.
 */
package app.device.listener

import app.device.presenter.ResetCommandObservable
import app.device.presenter.RestartDeviceObserver
import app.ui.dialog.PrivacyDialog
import app.rx.applySchedulers
import com.xj.inxfit.device.ui.MoreActivity
import io.reactivex.Observable

class OnDialogConfirmListener(private val activity: MoreActivity) : PrivacyDialog.OnResultListener {
    override fun onResult(isConfirm: Boolean) {
        if (isConfirm) {
            val presenter = activity.presenter
            Observable.create(ResetCommandObservable).applySchedulers().subscribe(RestartDeviceObserver(presenter, presenter.context, false))
            // The activity closes right after the subscribe call, without waiting for the
            // command's result.
            MoreActivity.closeActivity(activity)
        }
    }
}
