/*
 * Logs a failure of today's distance-and-calorie target query under the presenter's tag, with the
 * throwable's localized message or null.
 */
package app.home.presenter

import app.log2.Logger
import com.xj.inxfit.home.mvp.presenter.HomePresenter
import io.reactivex.functions.Consumer

class TargetErrorConsumer(val presenter: HomePresenter) : Consumer<Any> {

    override fun accept(obj: Any) {
        val presenter: HomePresenter = this.presenter
        val it = obj as Throwable?

        Logger.writeLog(
                Logger.appLogDir,
                presenter.tag,
                "getTargetDistanceAndCalories 获取当天距离和卡路里出错，${it?.localizedMessage}"
        )
    }

}
