/*
 * Reads the watch's function switches for WeatherPresenter, mirrors three of them into the
 * device's settings row and emits the Fun as a BleParam. If the phone is not connected or the read
 * fails, the stream ends with a localized error instead.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.callback.Callback
import app.connect.ConnectManage
import app.log2.Logger
import com.teldazo.bean.Fun
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.R
import com.xj.inxfit.db.SettingImpl
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class WeatherSource(private val presenter : WeatherPresenter) : ObservableOnSubscribe<BleParam> {
        override fun subscribe(it: ObservableEmitter<BleParam>) {
            val manage = ConnectManage.getInstance()
            // When disconnected, no BLE read is made and onError fires at once.
            if (manage.isConnected) {
                BleCommander.readFunctions(object : Callback {
                    override fun complete(status: Int, result: Any?) {
                        Logger.writeLog(Logger.appLogDir,"deviceSetting", StringBuilder().append("getDeviceWeather: ").append(status).append(" + ").append(result).toString())
                        if (status == 0) {
                            val data = (result as HandlerBleDataResult).data as Fun
                            // The current device is looked up again inside the callback, after the
                            // read has completed.
                            val record = SettingImpl.getByMac(ConnectManage.getInstance().currentDevice.mDeviceAddress)
                            if (record != null) {
                                // Each flag is true only for a value of exactly 1; 0 or any other
                                // value stores false.
                                record.synced = (data.weather == 1)
                                record.deleted = (data.musicControl == 1)
                                record.pinned = (data.findphone == 1)
                                SettingImpl.save(record)
                            }
                            // Emitted whether or not a settings row existed to update.
                            it.onNext(BleParam(status, data))
                        } else {
                            // Without a context, the Throwable carries a null message.
                            it.onError(Throwable(presenter.getContext()?.getString(R.string.other_device_set_fail)))
                        }
                    }
                })
            } else
                it.onError(Throwable(presenter.getContext()?.getString(R.string.synchronize_disconnected)))
        }
    }
