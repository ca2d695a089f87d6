/*
 * Reads the women's-health settings from the device as one Rx emission. If ConnectManage reports a
 * connection and checkConnected allows it, the get-health short packet is sent; the callback turns
 * result code 0 into onNext carrying the WonmanHealth from the reply and any other code into
 * onError with the command-error text. Without a connection it fails at once with the
 * not-connected text.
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
import com.teldazo.bean.WonmanHealth
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class WomanHealthFetcher(private val presenter: HealthWarnPresenter) :
    ObservableOnSubscribe<BleParam> {
    override fun subscribe(emitter: ObservableEmitter<BleParam>) {
        if (ConnectManage.getInstance().isConnected) {
            val callback: Callback = object : Callback {
                override fun complete(resultCode: Int, data: Any?) {
                    Logger.i("deviceSetting", "getWomanHealth: $resultCode + $data")
                    if (resultCode == 0) {
                        // The casts assume a success reply wraps a WonmanHealth; any other type
                        // throws ClassCastException instead of reaching onError.
                        val data2 = data as HandlerBleDataResult
                        val health = data2.data as WonmanHealth
                        emitter.onNext(BleParam(resultCode, health))
                    } else {
                        emitter.onError(Throwable(presenter.context?.getString(R.string.ble_sdk_cmd_errors)))
                    }
                }
            }
            if (BleCommander.checkConnected(callback)) {
                BleLog.log("getWomanHealth:", BleDirs.LOG_DIR)
                BleCommander.sendBytes(PacketCodec.buildShortPacket(Commands.COMMAND_GET_WONMAN_HEALTH), callback)
            }
        } else {
            emitter.onError(Throwable(presenter.context?.getString(R.string.device_un_connect)))
        }
    }
}
