/*
 * On a save click, sends the activity's wonmanHealth through a WomanHealthSetter observable,
 * scheduled by AlarmTimeUtils.applySchedulers and observed by HealthWarnObserver; a null
 * wonmanHealth makes the click do nothing.
 */
package app.device.listener

import com.xj.inxfit.device.ui.HealthWarnActivity
import com.xj.inxfit.widget.TitleBar
import app.device.presenter.HealthWarnObserver
import app.device.presenter.WomanHealthSetter
import app.log2.Logger
import app.util.AlarmTimeUtils
import io.reactivex.Observable

/**
 * 保存
 */
internal class HealthWarnSaveListener(private val activity: HealthWarnActivity) :
    TitleBar.RightImageClickListener {
    override fun onClick() {
        val presenter = activity.presenter
        val wonmanHealth = activity.wonmanHealth ?: return
        // Only exceptions thrown while building or subscribing are caught and logged under the
        // presenter tag; anything the observable emits, errors included, reaches
        // HealthWarnObserver.
        try {
            AlarmTimeUtils.applySchedulers(Observable.create(WomanHealthSetter(presenter, wonmanHealth)))
                .subscribe(
                    HealthWarnObserver(
                        presenter,
                        presenter.context, false
                    )
                )
        } catch (e: Exception) {
            Logger.writeLog(Logger.appLogDir,
                presenter.tag,
                "setHealthWarn 出错：" + e.message)
        }

    }
}
