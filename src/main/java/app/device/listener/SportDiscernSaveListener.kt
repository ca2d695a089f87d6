package app.device.listener

import com.xj.inxfit.device.ui.SportDiscernActivity
import com.xj.inxfit.widget.TitleBar
import app.device.presenter.LoadCompleteObserver
import app.device.presenter.SportIdentifySetter
import app.log2.Logger
import common.util.AlarmTimeUtils
import io.reactivex.Observable

/**
 * 保存
 */
internal class SportDiscernSaveListener(private val activity: SportDiscernActivity) :
    TitleBar.RightImageClickListener {
    override fun onClick() {
        val info = activity.sportIdentify
        // Without a loaded sportIdentify the click does nothing: no save, no log, no feedback.
        if (info != null) {
            val presenter = activity.presenter
            try {
                AlarmTimeUtils.applySchedulers(Observable.create(SportIdentifySetter(presenter, info)))
                    .subscribe(
                        LoadCompleteObserver(
                            presenter,
                            presenter.context, false
                        )
                    )
            } catch (e: Exception) {
                // Only exceptions thrown while building or subscribing are logged; errors emitted
                // by the stream reach LoadCompleteObserver.
                Logger.writeLog(Logger.appLogDir,
                    presenter.tag,
                    "setOption失败：" + e.message)
            }

        }
    }
}
