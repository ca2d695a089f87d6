/*
 * Contract for the home day-detail screen, which a presenter drives with progress, calendar days
 * and one callback for each metric.
 */
package app.sport.view

import app.context.ContextProvider
import com.xj.inxfit.home.bean.BloodDayBean
import com.xj.inxfit.home.bean.CaloriesDayBean
import com.xj.inxfit.home.bean.HeartRateDayBean
import com.xj.inxfit.home.bean.SleepDayBean
import com.xj.inxfit.home.bean.SportDistanceDayBean
import com.xj.inxfit.home.bean.StepDayBean
import com.xj.inxfit.home.bean.WeightDayBean
import java.util.Calendar

/**
 * 主页天 详情
 */

interface HomeDayView : ContextProvider {
    /**
     * Loading progress value reported to the screen.
     */
    fun showProgress(progress: Int)
    fun hideLoading()

    /**
     * Flags that decide which day tabs the screen shows.
     */
    fun updateDayTabs(read: Boolean, hasSportData: Boolean, hasSleepData: Boolean)

    fun showCalendarDays(dateList: List<Calendar>)

    /**
     * Steps also come with display text prepared by the caller.
     */
    fun showSteps(bean:StepDayBean, text: String)
    fun showHeartRate(bean: HeartRateDayBean)
    fun showCalories(bean: CaloriesDayBean)
    fun showDistance(bean: SportDistanceDayBean)
    fun showSleep(bean: SleepDayBean)
    fun showWeight(bean: WeightDayBean)
    fun showBlood(bean: BloodDayBean)
    /**
     * Clears all the metric values shown for the day.
     */
    fun clearDayData()
}
