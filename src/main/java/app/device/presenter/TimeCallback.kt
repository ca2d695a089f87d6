/*
 * First step of a two-read chain for MorePresenter. It copies the watch's time format from the
 * time reply into the shared setting record, then starts the function read, whose
 * FunResultCallback carries on with the same emitter. This callback itself emits nothing.
 */
package app.device.presenter

import android.text.TextUtils
import app.ble.BleCommander
import app.ble.callback.Callback
import app.connect.ConnectManage
import app.log2.Logger
import app.sport.db.SessionRecord
import com.teldazo.bean.Time
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.db.SettingImpl
import io.reactivex.ObservableEmitter

class TimeCallback(private val presenter: MorePresenter, private val emitter: ObservableEmitter<SessionRecord>) : Callback {
    /**
     * The time format is copied only when the read succeeded and a current device with a non-empty
     * address exists.
     */
    override fun complete(resultCode: Int, t: Any?) {
        Logger.writeLog(Logger.appLogDir,"MorePresenter", StringBuilder().append("getTime resultCode ").append(resultCode).append(' ').append(t).toString())
        if (resultCode == 0) {
            val res = t as HandlerBleDataResult
            val time = res.data as Time
            if (ConnectManage.getInstance().currentDevice != null && !TextUtils.isEmpty(ConnectManage.getInstance().currentDevice.mDeviceAddress)) {
                val record = SettingImpl.getByMac(ConnectManage.getInstance().currentDevice.mDeviceAddress)
                if (record != null) {
                    // A stored total of -1 stays -1 whatever the watch reports. Otherwise, or when
                    // there is no stored row, total takes time.timeFormat; for example, stored 0
                    // with a reply format of 1 gives 1.
                    if (record.total == -1) {
                        presenter.setting.total = -1

                    } else {
                        presenter.setting.total = (time.timeFormat)
                    }
                } else {
                    presenter.setting.total = (time.timeFormat)
                }
            }
        }
        // Runs regardless of resultCode, so the function read always follows. FunResultCallback
        // continues with the same emitter.
        BleCommander.readFunctions(FunResultCallback(presenter, emitter))
    }
}
