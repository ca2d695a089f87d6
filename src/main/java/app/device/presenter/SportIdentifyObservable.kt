/*
 * Reads the sport recognition setting from the watch: when connected it sends a request packet and
 * emits the decoded SportIdentify in a BleParam. Otherwise, or on a failed reply, it emits an
 * error with a localized message.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.callback.Callback
import app.ble.log.BleLog
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.connect.ConnectManage
import app.log2.Logger
import com.teldazo.bean.SportIdentify
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam

/**
 * 获取运动识别设置
 */
class SportIdentifyObservable(private val presenter: SportDiscernPresenter) : io.reactivex.ObservableOnSubscribe<BleParam> {

    override fun subscribe(b: io.reactivex.ObservableEmitter<BleParam>) {
        if (ConnectManage.getInstance().isConnected) {
            val callback = object : Callback {

                override fun complete(type: Int, result: Any?) {
                    Logger.writeLog(Logger.getAppLogDir(), "deviceSetting", "getSportIdentify: $type + $result")
                    // Only type 0 carries data; the result is cast to HandlerBleDataResult and its
                    // data to SportIdentify, throwing if either type differs.
                    if (type == 0) {
                        val sportIdentify = (result as HandlerBleDataResult).data as SportIdentify
                        b.onNext(BleParam(type, sportIdentify))
                    } else
                        b.onError(Throwable(presenter.context?.getString(R.string.tip_get_sport_identify_failed)))
                }
            }
            // The request goes out only when checkConnected, given this callback, returns true.
            if (BleCommander.checkConnected(callback)) {
                BleLog.e("setSportIdentify-->:", BleDirs.LOG_DIR)
                BleCommander.sendBytes(PacketCodec.buildPacket(Commands.sportIdentifyCommand), callback)
            }
        } else {
            // With no context the Throwable gets a null message.
            b.onError(Throwable(presenter.context?.getString(R.string.tip_connect_device)))
        }
    }
}
