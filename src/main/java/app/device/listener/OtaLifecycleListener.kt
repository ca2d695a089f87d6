/*
 * When OtaUpdateActivity stops, starts a PowerSubscriber for its presenter on the applySchedulers
 * schedulers; PowerCallback handles the result. onStart does nothing.
 */
package app.device.listener

import app.callback.LifecycleCallback
import app.device.presenter.PowerCallback
import app.device.presenter.PowerSubscriber
import app.rx.applySchedulers
import com.xj.inxfit.device.ui.OtaUpdateActivity
import io.reactivex.Observable

class OtaLifecycleListener(private val activity: OtaUpdateActivity) : LifecycleCallback {
    override fun onStart() {}
    override fun onStop() {
        val presenter = activity.presenter
        Observable.create(PowerSubscriber(presenter)).applySchedulers().subscribe(PowerCallback(presenter, activity, false))
    }
}
