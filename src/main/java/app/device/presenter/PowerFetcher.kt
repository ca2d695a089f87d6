package app.device.presenter

import app.ble.BleCommander
import app.ble.callback.Callback
import app.log2.Logger
import com.teldazo.bean.DevicePower
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class PowerFetcher(private val presenter: DialDetailPresenter) :
    ObservableOnSubscribe<BleParam> {
    override fun subscribe(emitter: ObservableEmitter<BleParam>) {
        // The power value is read through getPower. On success the data must wrap a
        // DevicePower, and any other code becomes an error with the failure message. This fetcher
        // does not check the connection first.
        BleCommander.getPower(object : Callback {
            override fun complete(resultCode: Int, data: Any?) {
                Logger.i(presenter.tag, "getPower: resultCode = $resultCode $data")
                if (resultCode == 0) {
                    val data2 = data as HandlerBleDataResult
                    emitter.onNext(BleParam(resultCode, data2.data as DevicePower))
                } else {
                    emitter.onError(Throwable(presenter.context?.getString(R.string.failure)))
                }
            }
        })
    }
}
