/*
 * After today's steps arrive, asks the presenter to re-query steps for today's formatted date; a
 * null or empty list skips the query.
 */
package app.home.presenter

import app.common.DateUtils as DateFormatUtils
import com.xj.inxfit.home.mvp.presenter.HomePresenter
import io.reactivex.functions.Consumer
import java.util.Date

class UpdateTodayConsumer(private val presenter: HomePresenter) : Consumer<Any> {

    override fun accept(t: Any?) {
        val todayStepData = t as List<*>?
        if (todayStepData.isNullOrEmpty()) return
        val dateStr = DateFormatUtils.formatDate(Date())
        presenter.queryStepsWithDate(dateStr, true)

    }
}
