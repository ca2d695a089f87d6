/*
 * Writes the four sport-identify switches (walk, run, car, bike) from a SportIdentify to the
 * device as one Rx emission. When ConnectManage reports a connection, it builds a command packet,
 * lets checkConnected gate the send, and sends it with a callback that turns result code 0 into
 * onNext and any other code into onError with the command-error text. With no connection it fails
 * at once with the not-connected text.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.callback.Callback
import app.ble.log.BleLog
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.ble.util.ByteUtils
import app.connect.ConnectManage
import app.util.ConnectManager
import app.log2.Logger
import com.teldazo.bean.SportIdentify
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class SportIdentifySetter(private val presenter: SportDiscernPresenter, private val identify: SportIdentify) :
    ObservableOnSubscribe<BleParam> {
    override fun subscribe(emitter: ObservableEmitter<BleParam>) {
        if (ConnectManage.getInstance().isConnected) {
            Logger.i("deviceSetting", "setSportIdentify: " + ConnectManager.toJson(identify))
            // These Ints become bytes with toByte below, which keeps only the low 8 bits: 1 stays
            // 1, 256 becomes 0.
            val walk = identify.walk
            val run = identify.run
            val car = identify.car
            val bike = identify.bike
            val callback: Callback = object : Callback {
                override fun complete(resultCode: Int, data: Any?) {
                    Logger.i("deviceSetting", "setSportIdentify: $resultCode + $data")
                    if (resultCode == 0) {
                        // data is passed on uncast, and the stream is not completed after this
                        // value.
                        emitter.onNext(BleParam(resultCode, data))
                    } else {
                        emitter.onError(Throwable(presenter.context?.getString(R.string.ble_sdk_cmd_errors)))
                    }
                }
            }
            // If checkConnected returns false, this method sends nothing and emits nothing itself.
            if (BleCommander.checkConnected(callback)) {
                BleLog.log(
                    "setSportIdentify-->:" + BleCommander.joinArgs(walk, run, car, bike),
                    BleDirs.LOG_DIR
                )
                // Header layout: data length (2 bytes), data version (2), command ID 4 (2),
                // protocol version (2). These eight bytes are followed by one byte that packs the
                // four switches as bits, highest first: four zero bits, then bike, car, run, walk
                // (walk is the lowest bit).
                val payloads = byteArrayOf(
                    0,
                    0,  //数据体长度
                    0,
                    0,  //数据版本号
                    4,
                    0,  //命令ID
                    0,
                    0,  //协议版本号
                    ByteUtils.checksumOf(
                        byteArrayOf(
                            0,
                            0,
                            0,
                            0,
                            bike.toByte(),
                            car.toByte(),
                            run.toByte(),
                            walk.toByte()
                        )
                    )
                )
                // 用命令头覆盖数据开头
                System.arraycopy(
                    Commands.COMMAND_SET_SPORT_IDENTIFY,
                    0,
                    payloads,
                    0,
                    Commands.COMMAND_SET_SPORT_IDENTIFY.size
                )
                // By now arraycopy has replaced the first COMMAND_SET_SPORT_IDENTIFY.size bytes
                // with the command header, so the zeros there only reserved space; appendChecksum
                // runs on that array once for this log and again for the send.
                BleLog.log(
                    "设置运动识别开关:" + ByteUtils.toHexString(PacketCodec.appendChecksum(payloads))
                    ,
                    ""
                )
                BleCommander.sendBytes(PacketCodec.appendChecksum(payloads), callback)
            }
        } else {
            // Fails before any BLE traffic; a null context gives the Throwable a null message,
            // which the observers then do not show.
            emitter.onError(Throwable(presenter.context?.getString(R.string.device_un_connect)))
        }
    }
}
