/*
 * Wraps the band's device-id request over BLE as an Rx source. When the request returns code 0,
 * the id is logged under the presenter's tag, stored locally and emitted as BleParam(0, id). Any
 * other result code emits nothing and never completes or errors the stream, so subscribers simply
 * get no value.
 */
package app.device.ble

import app.ble.BleCommander
import app.ble.callback.Callback
import app.log2.Logger
import app.connect.ConnectManage
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class DeviceIdSource<T>(private val presenter: TargetSettingPresenter) : ObservableOnSubscribe<BleParam> {
    override fun subscribe(emitter: ObservableEmitter<BleParam>) {
        BleCommander.getDeviceId(
            object :
                Callback {
                override fun complete(resultCode: Int, data: Any?) {
                    if (resultCode == 0) {
                        // On success the result must be a HandlerBleDataResult carrying a String,
                        // or the casts throw.
                        var deviceId = (data as HandlerBleDataResult).data as String
                        Logger.writeLog(
                            Logger.appLogDir,
                            presenter.tag, StringBuilder("获取 deviceId ")
                                .append(deviceId).toString()
                        )
                        // The key joins "device_id" with the currently connected device address,
                        // so each band keeps its own stored id.
                        StorageImpl.put(
                            StringBuilder()
                                .append("device_id")
                                .append(
                                    ConnectManage.getInstance().mDeviceAddress
                                )
                                .toString(),
                            deviceId,
                            StringBuilder().toString()
                        )
                        // The emitted value is what DeviceParamConsumer expects, with result code
                        // 0 and the id as data.
                        emitter.onNext(BleParam(0, deviceId))
                    }

                }

            }

        )
    }
}
