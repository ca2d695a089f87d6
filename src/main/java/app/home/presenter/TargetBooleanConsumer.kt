/*
 * Receives the TargetCompleteBean built by TargetCompleteSource, logs it, and pushes its step,
 * distance and calorie completion flags to the view's day tabs.
 */
package app.home.presenter

import app.log2.Logger
import com.xj.inxfit.home.mvp.model.TargetCompleteBean
import com.xj.inxfit.home.mvp.presenter.HomePresenter
import io.reactivex.functions.Consumer

class TargetBooleanConsumer(val presenter: HomePresenter) : Consumer<Any> {

    override fun accept(obj: Any?) {
        val presenter: HomePresenter = this.presenter
        val t = obj as TargetCompleteBean?

        Logger.writeLog(
                Logger.appLogDir,
                presenter.tag,
                "获取目标信息 ：$t"
        )
        // The !! throws on a null bean, so the view is only updated for a real result.
        presenter.view.updateDayTabs(
                t!!.isCompleteStep,
                t.isCompleteDistance,
                t.isCompleteCalories
        )
    }
}
