/*
 * Takes one of three heart rate replies for WarnSettingPresenter and fills its view. The three
 * instances that HrStateObservable creates share the presenter's loaded flags. Each instance sets
 * its own flag first, updates the view only on errorNum 0, and then emits only if the other two
 * flags are already set. As a result, the reply that arrives last emits once for the whole set.
 */
package app.device.presenter

import app.ble.callback.Callback
import com.teldazo.bean.HrInterval
import com.teldazo.bean.HrState
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.ObservableEmitter

// kind: 0 = heart rate state, 1 = heart rate interval, 2 = custom maximum heart rate
internal class HrQueryCallback(
    private val kind: Int,
    private val owner: HrStateObservable,
    private val emitter: ObservableEmitter<BleParam>
) : Callback {
    override fun complete(errorNum: Int, data: Any?) {
        when (kind) {
            0 -> {
                // The flag is set even on failure, so a failed query still lets the last reply
                // emit. The emitted BleParam carries only that last reply's errorNum and data.
                owner.hrStateHolder.hrStateLoaded = true
                if (errorNum == 0) {
                    (data as HandlerBleDataResult).data.let {
                        val state = it as HrState
                        // An hr value of 1 means checked. press and bp are kept on the presenter
                        // as pressValue and oxygenValue.
                        owner.hrStateHolder.view.setChecked(state.hr == 1)
                        owner.hrStateHolder.pressValue = state.press
                        owner.hrStateHolder.oxygenValue = state.bp
                    }
                }
                if (owner.hrStateHolder.hrIntervalLoaded && owner.hrStateHolder.maxHrLoaded) {
                    emitter.onNext(BleParam(errorNum, data))
                }
            }
            1 -> {
                owner.hrStateHolder.hrIntervalLoaded = true
                if (errorNum == 0) {
                    (data as HandlerBleDataResult).data.let {
                        val state = it as HrInterval
                        owner.hrStateHolder.view.showRange(
                            state.state == 1, state.minHr, state.maxHr
                        )
                    }
                }
                // Example: if state answers first, then max, then interval, only this check finds
                // both other flags true, so the interval reply is the one emitted.
                if (owner.hrStateHolder.hrStateLoaded && owner.hrStateHolder.maxHrLoaded) {
                    emitter.onNext(BleParam(errorNum, data))
                }
            }
            2 -> {
                owner.hrStateHolder.maxHrLoaded = true
                if (errorNum == 0) {
                    (data as HandlerBleDataResult).data.let {
                        val state = it as Int
                        owner.hrStateHolder.view.setStatus(state)
                    }
                }
                if (owner.hrStateHolder.hrStateLoaded && owner.hrStateHolder.hrIntervalLoaded) {
                    emitter.onNext(BleParam(errorNum, data))
                }
            }
            else -> throw NullPointerException()
        }
    }
}
