/*
 * Observable source that asks the watch over BLE for today's steps once per subscription and emits
 * the returned list on result code 0.
 */
package app.home.presenter

import app.ble.BleCommander
import app.ble.callback.Callback
import app.log2.Logger
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.home.mvp.presenter.HomePresenter
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class StepSubscriber(private val presenter: HomePresenter) : ObservableOnSubscribe<Any> {

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // A non-zero code only writes a log line; onComplete and onError are never called here, so
        // a failed read produces no emission and no error downstream.
        BleCommander.getTodayStep(object : Callback {

            override fun complete(resultCode: Int, data: Any?) {
                Logger.writeLog(
                        Logger.appLogDir,
                        presenter.tag,
                        "轮询今日步数 resultCode $resultCode"
                )
                when (resultCode) {
                    0 -> {
                        emitter.onNext((data as HandlerBleDataResult).data as List<Any>)
                    }
                    else -> {
                        Logger.writeLog(
                                Logger.appLogDir,
                                presenter.tag,
                                "syncStepDataToLocal 同步失败"
                        )
                    }
                }
            }

        })

    }
}
