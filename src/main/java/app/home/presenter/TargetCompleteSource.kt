/*
 * Fills the given TargetCompleteBean with today's distance and calorie completion flags by
 * comparing locally stored totals against the user's targets, then emits the bean once. A flag is
 * only rewritten when both today's record and the user exist; otherwise it keeps whatever the
 * caller put in the bean. The step flag is never touched here.
 */
package app.home.presenter

import app.common.DateUtils as DateFormatUtils
import app.log2.Logger
import com.xj.greendao.table.User
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.db.DataCaloriesImpl
import com.xj.inxfit.db.DataDistanceImpl
import com.xj.inxfit.home.mvp.model.TargetCompleteBean
import com.xj.inxfit.home.mvp.presenter.HomePresenter
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.Date

class TargetCompleteSource(
    private val presenter: HomePresenter,
    private val user: User?,
    private val bean: TargetCompleteBean
) : ObservableOnSubscribe<TargetCompleteBean> {

    override fun subscribe(observe: ObservableEmitter<TargetCompleteBean>) {
        val distanceData = DataDistanceImpl.queryLocalDataWithDate(DateFormatUtils.formatDate(Date()))
        if (distanceData != null && user != null) {
            Logger.writeLog(
                Logger.appLogDir,
                presenter.tag,
                "distance " + distanceData.width + " >= " + user.distanceTarget
            )
            val d = distanceData.width

            // unit_type 1 selects miles; any other value, including the default 0, keeps the
            // stored value.
            val isUnitKM =
                BaseApplication.instance!!.preferences.getInt("unit_type", 0) != 1
            // Example: a stored width of 5000 in miles mode becomes 5000 × 0.6213712 = 3106.856,
            // truncated by toInt to 3106, before the >= check against distanceTarget.
            val distance = if (isUnitKM) {
                d
            } else {
                //转换为英里
                (d * 0.6213712f).toInt()
            }

            if (distance >= user.distanceTarget)
                bean.isCompleteDistance = true
            else
                bean.isCompleteDistance = false
        }

        val caloriesData =
            DataCaloriesImpl.queryLocalDataWithDate(DateFormatUtils.formatDate(Date()))
        if (caloriesData != null && user != null) {
            Logger.writeLog(
                Logger.appLogDir,
                presenter.tag,
                "cal ${caloriesData.width} >= ${user.caloriesTarget}"
            )
            if (caloriesData.width >= user.caloriesTarget)
                bean.isCompleteCalories = true
            else
                bean.isCompleteCalories = false
        }
        observe.onNext(bean)
    }

}
