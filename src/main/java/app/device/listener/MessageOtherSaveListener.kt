/*
 * Saves the other-app message switches when the title bar's right image is tapped. It turns every
 * open app row into a MessageSwitchBean with status 1 and starts ReminderSwitchSource. It then
 * stores the list as JSON under "other_app_message_switch" plus the latest device's MAC address,
 * and hides the options.
 */
package app.device.listener

import app.sport.db.KeyValueRecord
import app.device.presenter.BleParamConsumer
import app.device.presenter.IgnoreErrorConsumer
import app.device.presenter.ReminderSwitchSource
import app.text.TextBuilders
import com.xj.inxfit.bean.MessageSwitchBean
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.ui.MessageOtherActivity
import com.xj.inxfit.widget.TitleBar
import io.reactivex.Observable
import app.util.ConnectManager

class MessageOtherSaveListener(private val activity: MessageOtherActivity) : TitleBar.RightImageClickListener {
    override fun onClick() {
        val presenter = activity.presenter
        // With no apps listed, nothing is sent or stored; the options are just hidden.
        if (activity.apps.isEmpty()) {
            presenter.view.hideOptions()
            return
        }
        val messageSwitchBeans = ArrayList<MessageSwitchBean>()
        // Closed rows are left out, so the stored list holds only enabled apps, keyed by display
        // name and package name.
        for (optionModel in activity.apps) {
            if (optionModel.isOpen) {
                val messageSwitchBean = MessageSwitchBean()
                messageSwitchBean.appName = optionModel.optionStr
                messageSwitchBean.packageName = optionModel.extra
                messageSwitchBean.switchStatus = 1
                messageSwitchBeans.add(messageSwitchBean)
            }
        }
        // No applySchedulers is applied here, so the source runs on the thread that subscribes,
        // which is the click thread. IgnoreErrorConsumer receives any error.
        Observable.create(ReminderSwitchSource(presenter)).subscribe(BleParamConsumer(), IgnoreErrorConsumer())
        val record = KeyValueRecord()
        val localMacBean = DeviceImpl.getLatest()
        val user = UserImpl.getCurrentUser()
        // If there is no current user, the record is saved with an empty user id.
        val userId = user?.userId ?: ""
        record.userId = userId
        record.key = TextBuilders.newBuilderFrom("other_app_message_switch").append(localMacBean?.macAddress).toString()
        record.value = ConnectManager.toJson(messageSwitchBeans)
        StorageImpl.save(record)
        presenter.view.hideOptions()
    }
}
