/*
 * On a right image click, logs the activity's drinkWarn as JSON under the presenter tag, then
 * wraps it in a WaterSetSubscriber observable, schedules it with AlarmTimeUtils.applySchedulers
 * and subscribes a DrinkWarnCallback built from the presenter.
 */
package app.device.listener

import com.xj.inxfit.device.ui.DrinkWarnActivity
import com.xj.inxfit.widget.TitleBar
import app.device.presenter.DrinkWarnCallback
import app.device.presenter.WaterSetSubscriber
import app.log2.Logger
import app.util.ConnectManager
import app.util.AlarmTimeUtils
import io.reactivex.Observable

/**
 * 喝水提醒保存
 */
internal class DrinkWarnSaveListener(private val activity: DrinkWarnActivity) : TitleBar.RightImageClickListener {
    override fun onClick() {
        val presenter = activity.presenter
        val water = activity.drinkWarn
        Logger.writeLog(Logger.appLogDir,
            presenter.tag,
            "complete:langCallback resultCode resultCode  " + ConnectManager.toJson(water))
        // Observable.create runs nothing until subscribe, and the drinkWarn object read above is
        // the one handed to WaterSetSubscriber.
        AlarmTimeUtils.applySchedulers(Observable.create(WaterSetSubscriber(water)))
            .subscribe(
                DrinkWarnCallback(
                    presenter,
                    presenter.context,
                    false
                )
            )
    }
}
