/*
 * Sends the app language to the watch together with the phone's time zone offset, and on success
 * stores the value in the device's settings row. setLanguage runs SetLanguageSource, whose BLE
 * callback saves the value and emits a BleParam. An inline observer then turns the BleParam's
 * resultCode into a toast.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.callback.Callback
import app.connect.ConnectManage
import app.device.view.EmptyView
import app.log2.Logger
import app.net.http.HttpObserver
import app.rx.applySchedulers
import app.common.ToastUtil
import com.xj.inxfit.R
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.db.SettingImpl
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.TimeZone

class LanguagePresenter(mView: EmptyView) : BasePresenter<EmptyView>(mView) {

    fun setLanguage(localValue: Int) {

        // No loading dialog is requested (false), and onRequestError is empty, so a stream error
        // gives the user no feedback.
        Observable.create(SetLanguageSource(localValue)).applySchedulers().subscribe(object : HttpObserver<Any>(getContext(), false) {
            override fun onRequestError(e: Throwable) {
            }

            override fun onRequestSuccess(t: Any) {
                val bleParam = t as BleParam
                Logger.writeLog(Logger.appLogDir,"deviceSetting", StringBuilder("complete:langCallback resultCode resultCode ").append(bleParam).append(" ").toString())
                // Only code 0 counts as success; any other code shows the failure toast.
                if (bleParam.resultCode == 0) {
                    ToastUtil.showToastRes(R.string.set_success)
                } else {
                    ToastUtil.showToastRes(R.string.setting_fail)
                }
            }
        })


    }

    /**
     * Emits one BleParam each time setTime's callback completes, whatever the result code.
     */
    class SetLanguageSource(private val value:Int) : ObservableOnSubscribe<BleParam> {
        override fun subscribe(emitter: ObservableEmitter<BleParam>) {
            // TimeZone.getDefault uses the phone's zone, and rawOffset leaves out daylight saving,
            // so summer time does not shift the value.
            val timeZone1 = TimeZone.getDefault()
            // The offset is in milliseconds. For example, UTC+5:30 gives 19800000, which the
            // division truncates to 5, and UTC-3:30 gives -12600000, which truncates to -3.
            val timeZone2 = timeZone1.rawOffset
            // raw offset in whole hours
            val timeZone  = (timeZone2 / 3600000)
            Logger.writeLog(Logger.appLogDir,"deviceSetting", "setTime:" + timeZone)
            BleCommander.setTime(timeZone, this.value,  object :
                Callback {
                override fun complete(resultCode: Int, t: Any?) {
                    if (resultCode == 0 && ConnectManage.getInstance().currentDevice.mDeviceAddress != null) {
                        val record = SettingImpl.getByMac(ConnectManage.getInstance().currentDevice.mDeviceAddress)
                        // The row is updated only after a successful write. With no saved row for
                        // the address, nothing is created.
                        if (record != null) {
                            // The language value is kept in the row's total field.
                            record.total = value

                            val save = SettingImpl.save(record)
                            Logger.writeLog(Logger.appLogDir,"deviceSetting", StringBuilder().append("complete:setLang ").append(save).toString())
                        }
                    }
                    // Emits after the save attempt, and on failure too, so the observer always
                    // receives the code.
                    emitter.onNext(BleParam(resultCode, t))
                }

            })
        }

    }
}
