/*
 * Handles the title bar's right-image tap on the message screen. Depending on device support and
 * the title's action flag, it either saves the option list or runs the notify-setting request.
 */
package app.device.listener

import app.common.DeviceTypeUtils
import app.device.presenter.MessageObserver
import app.device.presenter.MessagePresenter
import app.device.presenter.NotifySettingSubscriber
import app.util.AlarmTimeUtils
import com.xj.inxfit.R
import com.xj.inxfit.device.ui.MessageActivity
import com.xj.inxfit.device.ui.view.ActionTitleView
import com.xj.inxfit.widget.TitleBar
import io.reactivex.Observable

internal class MessageTitleListener(private val activity: MessageActivity) :
    TitleBar.RightImageClickListener {

    override fun onClick() {
        val p: MessagePresenter = activity.presenter
        val messageTitle = activity.findViewById<ActionTitleView>(R.id.messageTitle)
        val checked = messageTitle.action
        val optionList = activity.options
        // When the device supports the message switch, the options are saved at once and the
        // action flag is ignored.
        if (DeviceTypeUtils.isMsgSwitchSupported()) {
            p.saveMessageSettings(optionList)
            return
        }
        if (!checked) {
            // With action off, NotifySettingSubscriber runs on the schedulers from applySchedulers
            // and its events go to MessageObserver with the presenter.
            val call = Observable.create(NotifySettingSubscriber)
            AlarmTimeUtils.applySchedulers(call).subscribe(MessageObserver(p, p.context, false))
        } else {
            p.saveMessageSettings(optionList)
        }
    }
}
