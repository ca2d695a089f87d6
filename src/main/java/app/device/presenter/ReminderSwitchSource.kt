/*
 * Observable source that, when subscribed, calls setRemindSettings with 25 and 1 and writes the
 * returned result code to the log. Nothing is passed to the emitter, so the outcome is seen only
 * in the log.
 */
package app.device.presenter

import app.ble.BleCommander
import app.ble.callback.Callback
import app.log2.Logger
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ReminderSwitchSource(val presenter: MessageOtherPresenter) : ObservableOnSubscribe<BleParam> {
    override fun subscribe(it: ObservableEmitter<BleParam>) {
        BleCommander.setRemindSettings(25, 1, object : Callback{
            override fun complete(resultCode: Int, any: Any) {
                Logger.writeLog(Logger.appLogDir, presenter.logTag,
                "设置其他消息提醒开关 $resultCode")
            }

        })

    }
}
