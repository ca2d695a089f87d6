/*
 * Writes the weather switch and then the distance unit to the watch, in that order, and emits once
 * both writes succeed. The second write starts only inside the first write's callback. Only after
 * both succeed is the per-device setting record updated, and location tracking is started for
 * WeatherPresenter when weather is on. Any non-zero reply, or a missing connection, fails the
 * stream.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.callback.Callback
import app.log2.Logger
import app.connect.ConnectManage
import app.sport.db.SessionRecord
import com.teldazo.bean.Fun
import com.teldazo.bean.Unit
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.db.SettingImpl
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class WeatherSettingObservable(
    private val owner: WeatherPresenter,
    private val weatherParam: Fun?,
    private val unitParam: Unit
) : ObservableOnSubscribe<BleParam> {
    override fun subscribe(observer: ObservableEmitter<BleParam>) {
        ConnectManage.getInstance().run {
            if (isConnected) {
                // A null weatherParam sends nothing, and the stream neither emits nor fails.
                weatherParam?.run {
                    BleCommander.setFunctions(this, object : Callback {
                        override fun complete(errorNum: Int, data: Any?) {
                            Logger.writeLog(
                                Logger.appLogDir,
                                "deviceSetting",
                                "setWeather: " + errorNum + " + " + data
                            )
                            // The unit write is sent only after the weather write returns 0. Both
                            // callbacks read currentDevice at the moment they run, not at
                            // subscribe time.
                            if (errorNum == 0) {
                                BleCommander.setDistanceUnit(unitParam, object : Callback {

                                    override fun complete(unitErrorNum: Int, unitData: Any?) {
                                        Logger.writeLog(
                                            Logger.appLogDir,
                                            "deviceSetting",
                                            "setDistanceUnit: " + unitErrorNum + " + " + unitData
                                        )
                                        if (unitErrorNum == 0) {
                                            // The record is looked up by the MAC. When none
                                            // exists, a new record takes the MAC as path and the
                                            // stored user_id as name.
                                            val record = SettingImpl.getByMac(currentDevice.mDeviceAddress)
                                                ?: SessionRecord().apply {
                                                    path = currentDevice.mDeviceAddress
                                                    name = BaseApplication.instance!!.preferences.getString("user_id")
                                                }
                                            // synced is true only when weather is 1; for example,
                                            // weather 0 saves the record with synced false.
                                            record.synced = weatherParam?.weather == 1
                                            SettingImpl.save(record)
                                            // Key example: user id u1 and device name W2 give
                                            // u1W2weather_time, which is set to 0 after every
                                            // write that succeeds.
                                            BaseApplication.instance?.preferences?.putLong(
                                                BaseApplication.instance?.preferences?.getString("user_id") +
                                                        ConnectManage.getInstance().currentDeviceName + "weather_time",
                                                0L
                                            )?.flush()
                                            if (weatherParam?.weather == 1) {
                                                // Location starts only for weather 1. With weather
                                                // off, locating and the listener are left as they
                                                // were.
                                                owner.locating = true
                                                BaseApplication.instance?.getLocationUtils()?.addLocationListener(owner)
                                                BaseApplication.instance?.getLocationUtils()?.startLocation()
                                            }
                                            // Emits the result of the weather switch command
                                            observer.onNext(
                                                BleParam(errorNum, data)
                                            )
                                        } else {
                                            // A failed unit write fails the stream even though the
                                            // weather switch was already written, and the record
                                            // is not saved.
                                            observer.onError(Throwable(owner.getContext()?.getString(R.string.request_fail)))
                                        }

                                    }
                                })

                            } else {
                                observer.onError(Throwable(owner.getContext()?.getString(R.string.request_fail)))
                            }

                        }
                    })
                }
            } else {
                observer.onError(Throwable(owner.getContext()?.getString(R.string.notdeviceconnecttd)))
            }

        }
    }
}
