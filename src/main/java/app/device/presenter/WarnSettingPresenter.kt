package app.device.presenter

import app.device.view.StatusView
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.Observable
import kotlin.jvm.internal.Ref

class WarnSettingPresenter(mView: StatusView) : BasePresenter<StatusView>(mView) {

    val view = mView

    var hrWarnEnabled = false
    var pressWarnEnabled = false
    var oxygenWarnEnabled = false

    /**
     * Read by HeartRateSettingObservable at subscribe time and sent as one byte each.
     */
    var pressValue = 0
    var oxygenValue = 0

    /**
     * Set by HrQueryCallback as each of the three answers arrives; the last one emits.
     */
    var hrStateLoaded = false
    var hrIntervalLoaded = false
    var maxHrLoaded = false

    /**
     * Reads the all-day switches, the heart-rate interval and the custom maximum from the watch.
     */
    fun init(): Observable<BleParam> {
        hrStateLoaded = false
        hrIntervalLoaded = false
        maxHrLoaded = false
        return Observable.create(HrStateObservable(this))
    }

    /**
     * Sends the all-day switch, then the warning interval, then the custom maximum. The watch
     * takes no minimum (HeartRateSettingObservable sends 0).
     */
    fun updateHeartRateSetting(
        autoWatch: Boolean, hrWarning: Boolean, minHr: Int, maxHr: Int,
        customMaxEnabled: Boolean, customMaxHr: Int
    ): Observable<BleParam> {
        val hrValue = Ref.IntRef()
        hrValue.element = if (autoWatch) 1 else 0
        return Observable.create(
            HeartRateSettingObservable(this, hrValue, hrWarning, maxHr, customMaxHr, customMaxEnabled)
        )
    }
}
