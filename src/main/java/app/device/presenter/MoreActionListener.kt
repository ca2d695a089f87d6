/*
 * On start it reports the more string resource to the device view; on stop it starts weather sync
 * with the presenter's context.
 */
package app.device.presenter

import app.callback.LifecycleCallback
import app.device.service.WeatherSyncService
import com.xj.inxfit.R

class MoreActionListener(private val presenter: DevicePresenter) : LifecycleCallback {

    override fun onStart() {
        presenter.view.onResult(R.string.more)
    }

    override fun onStop() {
        WeatherSyncService.start(presenter.context)
    }
}
