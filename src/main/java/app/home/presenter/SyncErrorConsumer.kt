/*
 * Logs a failed step sync under the HomePresenter tag with the throwable's localized message; a
 * null throwable logs the text null.
 */
package app.home.presenter

import app.log2.Logger
import com.xj.inxfit.home.mvp.presenter.HomePresenter
import io.reactivex.functions.Consumer

class SyncErrorConsumer(private val presenter: HomePresenter) : Consumer<Any> {

    override fun accept(t: Any?) {
        val it = t as Throwable?
        Logger.writeLog(
                Logger.appLogDir,
                presenter.tag,
                "syncStepDataToLocal 失败：${it?.localizedMessage}"
        )
    }

}
