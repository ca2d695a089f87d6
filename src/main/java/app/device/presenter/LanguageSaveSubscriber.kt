/*
 * Sends a language to the watch and, once the watch accepts it, records the choice in the stored
 * setting for the current device's MAC address. The raw code and reply are then emitted as a
 * BleParam.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.callback.Callback
import app.connect.ConnectManage
import app.log2.Logger
import com.xj.inxfit.db.SettingImpl
import com.xj.inxfit.device.bean.BleParam

class LanguageSaveSubscriber (private val presenter: DeviceLangPresenter, private val language: Int, private val autoLanguage: Boolean) : io.reactivex.ObservableOnSubscribe<BleParam> {
    override fun subscribe(it: io.reactivex.ObservableEmitter<BleParam>) {
        BleCommander.setLanguage(language, object : Callback {
            override fun complete(code: Int, obj: Any?) {
                // Saving needs both code 0 and a known device address; otherwise the stored
                // setting is left unchanged, but the result is still emitted below.
                if (code == 0 && ConnectManage.getInstance().currentDevice.mDeviceAddress != null) {
                    val setting = SettingImpl.getByMac(ConnectManage.getInstance().currentDevice.mDeviceAddress)
                    if (setting != null) {
                        // -1 is stored when the automatic language is chosen
                        if (autoLanguage) {
                            setting.state = -1
                        } else setting.state = language
                        Logger.writeLog(Logger.appLogDir, presenter.tag, "complete:setLang save ${SettingImpl.save(setting)}")
                    }
                }
                // The watch's code passes through unchanged, so the subscriber must check it,
                // since a failed command also arrives through onNext.
                it.onNext(BleParam(code, obj))
            }
        })
    }
}
