package app.device.presenter

import app.device.view.HealthView
import app.rx.applySchedulers
import com.teldazo.bean.WonmanHealth
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.Observable

/**
 * Exposes the view and log tag used by HealthWarnObserver.
 */
class HealthWarnPresenter(mView: HealthView) : BasePresenter<HealthView>(mView) {
    val view = mView
    val tag = "HealthWarnPresenter"

    /**
     * Reads the women's health setting from the watch; WomanHealthObserver shows it.
     */
    fun getWomanHealth() {
        Observable.create(WomanHealthFetcher(this))
            .applySchedulers()
            .subscribe(WomanHealthObserver(this, context, true))
    }

    /**
     * Sends the edited setting; HealthWarnObserver reports the result.
     */
    fun updateWonmanHealth(health: WonmanHealth) {
        Observable.create(WomanHealthSetter(this, health))
            .applySchedulers()
            .subscribe(HealthWarnObserver(this, context, false))
    }
}
