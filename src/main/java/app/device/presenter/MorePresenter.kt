/*
 * Presenter for ToggleListView that writes two device settings over BLE and saves them per device
 * MAC in SettingImpl. Each public method wraps callback-based BleCommander calls in
 * Observable.create, applies applySchedulers, and picks a success or fail toast from the returned
 * result code, while its observer ignores errors. setMusicControl reads the current Fun flags
 * before writing them back; setLanguage sends the time zone and a code through setTime. The
 * setting field is a SessionRecord shared with FunResultCallback and SaveSettingCallback, which
 * fill and save it.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.callback.Callback
import app.common.ToastUtil
import app.connect.ConnectManage
import app.device.view.ToggleListView
import app.log2.Logger
import app.net.http.HttpObserver
import app.sport.db.SessionRecord
import app.rx.applySchedulers
import app.util.getLanguageCode
import com.teldazo.bean.Fun
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.R
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.db.SettingImpl
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.TimeZone

/**
 * 更多页面的数据交互类
 */
class MorePresenter(val view: ToggleListView) : BasePresenter<ToggleListView>(view) {
    /**
     * Log tag, also read by FunResultCallback and SaveSettingCallback.
     */
    val tag = "MorePresenter"
    /**
     * Shared record: FunResultCallback sets deleted and pinned from the device flags, and
     * SaveSettingCallback saves it after a successful write.
     */
    var setting: SessionRecord = SessionRecord()

    /**
     * 设置音乐控制开关
     */
    fun setMusicControl(musicOpen: Boolean) {
        // Nothing runs until subscribe; the write result arrives as one BleParam whose resultCode
        // selects the toast.
        Observable.create(MusicControlSubscriber(musicOpen))
            .applySchedulers()
            .subscribe(object : HttpObserver<BleParam>(context, false) {
                override fun onRequestSuccess(t: BleParam) {
                    Logger.i(tag, "complete:langCallback resultCode resultCode " + t + " ")
                    if (t.resultCode == 0) {
                        ToastUtil.showToastRes(R.string.success)
                    } else {
                        ToastUtil.showToastRes(R.string.fail)
                    }
                }

                // Empty, so failures, including the IllegalStateException from a failed read, show
                // no toast from this observer.
                override fun onRequestError(throwable: Throwable) {}
            })
    }

    /**
     * 设置音乐控制开关
     */
    private class MusicControlSubscriber  /*构造函数赋值*/(private val musicOpen: Boolean) :
        ObservableOnSubscribe<BleParam> {
        /**
         * This reads the device's current Fun flags and writes them back with only musicControl
         * changed, so the other function flags keep their device values. A failed read ends the
         * stream with onError; otherwise the write result is emitted with onNext.
         */
        override fun subscribe(emitter: ObservableEmitter<BleParam>) {
            //先获取当前设置
            BleCommander.getDeviceState(object : Callback {
                override fun complete(resultCode: Int, data: Any?) {
                    // A failed read, or a payload that is not a HandlerBleDataResult wrapping a
                    // Fun, ends the stream with an error.
                    var functions = (data as? HandlerBleDataResult)?.data as? Fun
                    if (resultCode != 0 || functions == null) {
                        emitter.onError(IllegalStateException("getDeviceState failed: $resultCode"))
                        return
                    }
                    functions.musicControl = if (musicOpen) 1 else 0
                    BleCommander.setFunctions(functions, object : Callback {
                        override fun complete(resultCode: Int, data: Any?) {
                            if (resultCode == 0) {
                                // The setting is saved only after a successful write, with a known
                                // address and an existing row for that MAC; onNext below runs in
                                // every case.
                                val deviceAddress = ConnectManage.getInstance().currentDevice.mDeviceAddress
                                if (deviceAddress != null) {
                                    //保存设置
                                    val settingDb =
                                        SettingImpl.getByMac(deviceAddress)
                                    if (settingDb != null) {
                                        //设置音乐控制开关
                                        settingDb.deleted = musicOpen
                                        val result =
                                            SettingImpl.save(settingDb)
                                        ConnectManage.getInstance().setMusicOpen(musicOpen)
                                        Logger.i("MorePresenter", "complete:setLang $result")
                                    }
                                }
                            }
                            emitter.onNext(BleParam(resultCode, data))
                        }
                    })
                }
            })
        }
    }

    /**
     * 设置时区
     */
    fun setLanguage(languageCode: Int) {
        Observable.create(ObservableOnSubscribe<BleParam> { emitter ->
            val calendar = TimeZone.getDefault()
            // rawOffset is in milliseconds and excludes daylight saving; integer division
            // truncates toward zero, so UTC+5:30 (19800000) gives 5 and UTC-3:30 (-12600000) gives
            // -3.
            val timeZone = calendar.rawOffset / 3600000
            Logger.i(tag, "设置时区timeType: $timeZone")
            var languageCodes = languageCode
            // -1 means follow the phone's time format, resolved through getLanguageCode.
            if (languageCode == -1) {
                languageCodes = getLanguageCode(mView.mContext)
            }
            val finalTimeType = languageCodes
            BleCommander.setTime(
                timeZone,
                languageCodes,
                object : Callback {
                    override fun complete(resultCode: Int, data: Any?) {
                        if (resultCode == 0) {
                            val deviceAddress = ConnectManage.getInstance().currentDevice.mDeviceAddress
                            if (deviceAddress != null) {
                                //保存设置
                                val setting =
                                    SettingImpl.getByMac(deviceAddress)
                                if (setting != null) {
                                    // The saved value stays -1 rather than the resolved code, so
                                    // the record still means follow the phone; an explicit code is
                                    // stored as given.
                                    if (languageCode == -1) {
                                        setting.total = -1
                                    } else {
                                        setting.total = finalTimeType
                                    }
                                    val result =
                                        SettingImpl.save(setting)
                                    Logger.i(tag, "complete:setLang $result")
                                }
                            }
                        }
                        // onNext fires for every result code, so a failed write reaches
                        // onRequestSuccess and shows the fail toast, not onRequestError.
                        emitter.onNext(BleParam(resultCode, data))
                    }
                }
            )
        })
            .applySchedulers()
            .subscribe(object : HttpObserver<BleParam>(context, false) {
                override fun onRequestSuccess(t: BleParam) {
                    Logger.i(tag, "complete:langCallback resultCode resultCode " + t + " ")
                    if (t.resultCode == 0) {
                        ToastUtil.showToastRes(R.string.success)
                    } else {
                        ToastUtil.showToastRes(R.string.fail)
                    }
                }

                override fun onRequestError(throwable: Throwable) {}
            })
    }

}
