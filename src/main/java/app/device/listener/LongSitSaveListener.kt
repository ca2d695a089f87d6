package app.device.listener

import com.xj.inxfit.device.ui.LongSitActivity
import com.xj.inxfit.widget.TitleBar
import app.device.presenter.LongSitSubscriber
import app.device.presenter.SettingResultCallback
import app.log2.Logger
import common.ext.ConnectManager
import common.util.AlarmTimeUtils
import io.reactivex.Observable

internal class LongSitSaveListener(private val activity: LongSitActivity) :
    TitleBar.RightImageClickListener {
    override fun onClick() {
        val presenter = activity.presenter
        val sitData = LongSitActivity.getSitOf(activity)
        // Null sit data makes the click a no-op: nothing is logged or sent.
        if (sitData != null) {
            Logger.writeLog(Logger.appLogDir,
                "deviceSetting",
                "complete:langCallback resultCode resultCode  " + ConnectManager.toJson(sitData))
            // sitData goes to both the subscriber and SettingResultCallback; with no try/catch,
            // subscribe failures leave onClick.
            AlarmTimeUtils.applySchedulers(Observable.create(LongSitSubscriber(presenter, sitData)))
                .subscribe(
                    SettingResultCallback(
                        presenter.context,
                        false,
                        presenter, sitData
                    )
                )
        }
    }

}
