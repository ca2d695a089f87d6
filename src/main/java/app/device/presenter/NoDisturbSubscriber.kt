/*
 * Reads the do-not-disturb settings from the watch when ConnectManage reports a connection, and
 * emits the code and DontDisturb payload as a BleParam.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.callback.Callback
import app.connect.ConnectManage
import app.log2.Logger
import com.teldazo.bean.DontDisturb
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam

class NoDisturbSubscriber (private val presenter: QuietPresenter): io.reactivex.ObservableOnSubscribe<BleParam> {

    override fun subscribe(it: io.reactivex.ObservableEmitter<BleParam>) {
        val isConnected = ConnectManage.getInstance().isConnected
        if(isConnected){
            BleCommander.getNoDisturb(object :Callback{
                override fun complete(code: Int, obj: Any?) {
                    Logger.writeLog(Logger.appLogDir, "deviceSetting","getNoDisturb: $code + $obj")
                    if (code == 0 ){
                        val data = (obj as HandlerBleDataResult).data as DontDisturb
                        it.onNext(BleParam(code,data))
                    }else{
                        // A non-zero code becomes onError carrying a localized string from the
                        // presenter's context; with a null context the message is null.
                        it.onError(Throwable(presenter.context?.getString(2131821212)))
                    }
                }
            })
        }else{
            // Without a connection no command is sent, and the disconnect text is emitted as the
            // error.
            it.onError(Throwable(presenter.context?.getString(R.string.txt_device_disconnect)))
        }
    }

}
