/*
 * Reads the watch's distance unit setting as an RxJava source and reports failures with text from
 * the WeatherPresenter's context. The connection is checked before anything is sent. When
 * connected, BleCommander's callback emits one BleParam carrying the device Unit on result code 0,
 * or an error with the settingFailed text otherwise. The device Unit is imported as BleUnit so it
 * does not clash with Kotlin's own Unit.
 */
package app.device.presenter

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import app.ble.BleCommander
import app.ble.callback.Callback
import app.connect.ConnectManage
import app.log2.Logger
import com.teldazo.ble.HandlerBleDataResult
import com.teldazo.bean.Unit as BleUnit
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam

class DistanceUnitSubscriber(val presenter: WeatherPresenter) :
    ObservableOnSubscribe<BleParam> {

    override fun subscribe(e: ObservableEmitter<BleParam>) {
        // The not-connected branch fails the stream at once, so BleCommander is never called
        // without a connection.
        if (ConnectManage.getInstance().isConnected) {
            BleCommander.getDistanceUnit(object : Callback {
                override fun complete(resultCode: Int, data: Any?) {
                    Logger.writeLog(
                        Logger.appLogDir, "deviceSetting", "getDistanceUnit: $resultCode + $data"
                    )
                    if (resultCode == 0) {
                        val handlerBleDataResult = data as HandlerBleDataResult
                        e.onNext(
                            BleParam(
                                resultCode,
                                handlerBleDataResult.data as BleUnit
                            )
                        )
                    } else {
                        e.onError(Throwable(presenter.getContext()?.getString(R.string.settingFailed)))
                    }
                }

            })
        } else {
            e.onError(Throwable(presenter.getContext()?.getString(R.string.not_connected)))
        }
    }

}
