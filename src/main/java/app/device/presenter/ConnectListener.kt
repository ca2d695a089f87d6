/*
 * Lifecycle hooks for WeatherPresenter: stopping shows a possible-disconnect error on the view,
 * and starting registers the presenter for location updates and then starts location.
 */
package app.device.presenter

import app.callback.LifecycleCallback
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R

class ConnectListener(private val presenter: WeatherPresenter) : LifecycleCallback {
    override fun onStop() {
        presenter.getContext()?.let { presenter.view.showError(it.getString(R.string.connect_fail_unconnect_maybe)) }

    }

    /**
     * The listener is added before startLocation so the first fix already has a receiver. Each
     * step is skipped when the application instance or its location utilities are null.
     */
    override fun onStart() {
        val context = BaseApplication.instance
        if (context != null) {
            context.getLocationUtils()?.apply {
                addLocationListener(presenter)
            }
        }
        val baseApplication = BaseApplication.instance
        if (baseApplication != null) {
            baseApplication.getLocationUtils()?.apply {
                startLocation()
            }
        }
    }
}
