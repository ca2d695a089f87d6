package app.device.listener

import com.xj.inxfit.device.ui.QuietActivity
import com.xj.inxfit.widget.TitleBar
import app.device.presenter.NoDisturbSubscriber2
import app.device.presenter.SaveSettingObserver
import app.log2.Logger
import common.util.AlarmTimeUtils
import io.reactivex.Observable

/**
 * 保存
 */
internal class QuietSaveListener(private val activity: QuietActivity) : TitleBar.RightImageClickListener {
    /**
     * Reads the presenter and both settings at click time and sends them; the final false goes
     * unchanged to SaveSettingObserver.
     */
    override fun onClick() {
        val presenter = activity.presenter
        val dontDisturb = activity.dontDisturb
        val screenLight = activity.screenLight
        try {
            AlarmTimeUtils.applySchedulers(Observable.create(NoDisturbSubscriber2(presenter, dontDisturb, screenLight)))
                .subscribe(
                    SaveSettingObserver(
                        presenter,
                        presenter.context,
                        false
                    )
                )
        } catch (e: Exception) {
            // Only exceptions thrown while building or subscribing land here; stream errors go to
            // the observer.
            Logger.writeLog(Logger.appLogDir, presenter.tag, "saveSetting 失败：" + e.message)
        }

    }
}
