/*
 * Shows an Rx error's message in the device view's location tip, or empty text.
 */
package app.device.presenter

import io.reactivex.functions.Consumer

class ErrorMessageConsumer2(private val presenter: DevicePresenter) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        presenter.view.showLocationPermissionTips(t!!.message ?: "")
    }
}
