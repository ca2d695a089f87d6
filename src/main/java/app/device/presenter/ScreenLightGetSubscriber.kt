/*
 * Reads the screen-light settings from the watch and emits them as a BleParam whose data is the
 * ScreenLight. A nonzero code emits an error with the err_85 text, and no connection emits one
 * with the tips_1 text. The read is started only when ConnectManage reports a connection.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.callback.Callback
import app.connect.ConnectManage
import app.log2.Logger
import com.teldazo.ble.HandlerBleDataResult
import com.teldazo.bean.ScreenLight
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ScreenLightGetSubscriber (private val presenter: QuietPresenter): ObservableOnSubscribe<BleParam?> {

    override fun subscribe(it: ObservableEmitter<BleParam?>) {
        if (ConnectManage.getInstance().isConnected) {
            BleCommander.getScreenLight(object : Callback {
                override fun complete(resultCode: Int, result: Any?) {
                    Logger.writeLog(Logger.appLogDir, "deviceSetting", "getNoDisturb: $resultCode + ${result}")
                    if (resultCode == 0) {
                        // A successful result must be a HandlerBleDataResult whose data is a
                        // ScreenLight. Otherwise the cast throws inside the callback.
                        val screenLight = (result as HandlerBleDataResult).data as ScreenLight
                        val param = BleParam(resultCode, screenLight)
                        it.onNext(param)
                    } else {
                        // If presenter.context is null, the Throwable carries a null message.
                        it.onError(Throwable(presenter.context?.getString(R.string.err_85)))
                    }
                }
            })
        } else {
            it.onError(Throwable(presenter.context?.getString(R.string.tips_1)))
        }
    }

}
