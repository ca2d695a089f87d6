/*
 * Handles the device's language reply for MorePresenter by copying it into the shared setting
 * record before emitting that record. The stored settings row for the current device decides
 * whether the device value is taken.
 */
package app.device.presenter

import android.text.TextUtils
import app.ble.callback.Callback
import app.ble.util.ByteUtils
import app.connect.ConnectManage
import app.log2.Logger
import app.sport.db.SessionRecord
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.db.SettingImpl
import io.reactivex.ObservableEmitter

/**
 * Writes the device language reply into presenter.setting.state. It always emits the
 * record, so the stream moves on even when the read failed or no device is set.
 */
class LanguageCallback(private val presenter: MorePresenter, private val emitter: ObservableEmitter<SessionRecord>) : Callback {
    /**
     * Nothing changes when the read fails or when there is no current device with a non-empty
     * address. In those cases the emitted record keeps its previous state.
     */
    override fun complete(resultCode: Int, t: Any?) {
        Logger.writeLog(Logger.appLogDir,"MorePresenter", StringBuilder().append("getLanguage resultCode ").append(resultCode).append(' ').append(t).toString())
        if (resultCode == 0) {
            val result = t as HandlerBleDataResult
            if (ConnectManage.getInstance().currentDevice != null && !TextUtils.isEmpty(ConnectManage.getInstance().currentDevice.mDeviceAddress)) {
                val record = SettingImpl.getByMac(ConnectManage.getInstance().currentDevice.mDeviceAddress)
                if (record != null) {
                    // A stored state of -1 stays -1 whatever the device reports. Any other stored
                    // value is replaced by the reply byte; for example, stored 2 with a reply byte
                    // of 5 becomes 5.
                    if (record.state == -1) {
                        presenter.setting.state = (-1)

                    } else {
                        presenter.setting.state = (ByteUtils
                                .byteToInt(result.data as Byte))
                    }
                } else {
                    // With no stored row for this address, the device value is used directly.
                    presenter.setting.state = (ByteUtils
                            .byteToInt(result.data as Byte))
                }
            }
        }
        // presenter.setting is the same object on every call and is changed in place, so
        // subscribers also see later writes to it.
        emitter.onNext(presenter.setting)
    }


}
