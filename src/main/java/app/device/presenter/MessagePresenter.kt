/*
 * Saves and shows the message-notification switches for a TrackView. saveMessageSettings passes
 * the option list to MessageSwitchSubscriber, which runs on the AlarmTimeUtils schedulers, and
 * MessageSetCallback turns the result into view calls. loadStorage reads the stored record for the
 * connected watch.
 */
package app.device.presenter

import app.sport.db.SettingNotification
import com.xj.inxfit.db.NotificationImpl
import app.connect.ConnectManage
import app.device.view.TrackView
import app.log2.Logger
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.device.mvp.model.MessageOptionModel
import app.util.AlarmTimeUtils
import io.reactivex.Observable

class MessagePresenter(mView: TrackView) : BasePresenter<TrackView>(mView) {

    val view: TrackView = mView

    fun saveMessageSettings(datas: ArrayList<MessageOptionModel>) {
        // Any list with fewer than 23 entries, including an empty one, is only logged and nothing
        // is sent to the watch.
        if (datas.isEmpty() || datas.size < 23) {
            Logger.writeLog(Logger.appLogDir, "deviceSetting", "savaNotify: 需要保存的数据为空！")
        } else {
            val ob = Observable.create(MessageSwitchSubscriber(datas))
            // The callback gets isLoading false, so no loading state is requested from it.
            AlarmTimeUtils.applySchedulers(ob).subscribe(MessageSetCallback(this, context, false))
        }
    }

    /**
     * Shows the switches stored for the connected watch. They count as cached, so the list opens
     * only with forceAction.
     */
    fun loadStorage(forceAction: Boolean) {
        // With no connected device address, the view is left untouched.
        val mac = ConnectManage.getInstance().currentDevice?.mDeviceAddress ?: return
        // With no stored record for this address, a default SettingNotification is shown.
        val record = NotificationImpl.getByMac(mac) ?: SettingNotification()
        view.showTrack(record, true, forceAction)
    }
}
