/*
 * On a save click, sends weatherInfo and unitInfo through a WeatherSettingObservable, scheduled by
 * AlarmTimeUtils.applySchedulers and observed by ConnectErrorObserver; only a null unitInfo stops
 * the click, and weatherInfo is passed as it is.
 */
package app.device.listener

import com.xj.inxfit.device.ui.WeatherActivity
import com.xj.inxfit.widget.TitleBar
import app.device.presenter.ConnectErrorObserver
import app.device.presenter.WeatherSettingObservable
import app.log2.Logger
import app.util.AlarmTimeUtils
import io.reactivex.Observable

internal class WeatherSaveListener(private val activity: WeatherActivity) :
    TitleBar.RightImageClickListener {
    override fun onClick() {
        val presenter = activity.presenter
        val weather = activity.weatherInfo
        val unit = activity.unitInfo ?: return
        // Exceptions thrown while building or subscribing are logged under the presenter's logTag
        // and go no further.
        try {
            AlarmTimeUtils.applySchedulers(Observable.create(WeatherSettingObservable(presenter, weather, unit)))
                .subscribe(
                    ConnectErrorObserver(
                        presenter,
                        presenter.context,
                        false
                    )
                )
        } catch (e: Exception) {
            Logger.writeLog(Logger.appLogDir,
                presenter.logTag,
                "saveSetting 失败：" + e.message)
        }

    }
}
