/*
 * Reads locally stored health records for the home day screen (steps, distance, calories, heart
 * rate, sleep, blood oxygen, weight) and hands each result to the HomeDayView as a day bean. Each
 * query runs inside its own Observable passed through AlarmTimeUtils.ioToMain before subscribing.
 * The results therefore reach the view independently and in no fixed order, and failures are only
 * logged. It also starts a watch sync through SyncWatchDataImpl, receiving progress through the
 * listener callbacks. A Timer polls every few seconds for fresh steps while a device is connected
 * and no sync is running. queryLatestData checks today's step goal and then passes the same
 * TargetCompleteBean on to the distance and calories check.
 */
package com.xj.inxfit.home.mvp.presenter

import android.annotation.SuppressLint
import app.util.AlarmTimeUtils
import app.connect.ConnectManage
import app.home.presenter.StepSubscriber
import app.home.presenter.ErrorIgnorer
import app.home.presenter.ModelIgnorer
import app.login.api.LoginRepository
import app.home.presenter.SaveStepsConsumer
import app.home.presenter.SyncErrorConsumer
import app.home.presenter.TargetBooleanConsumer
import app.home.presenter.TargetCompleteSource
import app.home.presenter.TargetErrorConsumer
import app.home.presenter.UpdateTodayConsumer
import app.sport.view.HomeDayView
import app.log2.Logger
import app.text.TextBuilders
import app.common.DateUtils as DateFormatUtils
import com.teldazo.bean.HealthHeartRateItem
import com.teldazo.bean.HealthHeartRateItemV2
import com.teldazo.bean.HealthOxgenBlood
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xj.greendao.dao.DataCaloriesDao
import com.xj.greendao.dao.DataDistanceDao
import com.xj.greendao.dao.DataHeartRateV2Dao
import com.xj.greendao.dao.DataWeightDao
import com.xj.greendao.table.User
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.db.DataBloodOxygenImpl
import com.xj.inxfit.db.DataCaloriesImpl
import com.xj.inxfit.db.DataDistanceImpl
import com.xj.inxfit.db.DataHeartRateImpl
import com.xj.inxfit.db.DataHeartRateV2Impl
import com.xj.inxfit.db.DataSleepImpl
import com.xj.inxfit.db.DataStepsImpl
import com.xj.inxfit.db.DataWeightImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.home.bean.BloodDayBean
import com.xj.inxfit.home.bean.CaloriesDayBean
import com.xj.inxfit.home.bean.HeartRateDayBean
import com.xj.inxfit.home.bean.SleepDayBean
import com.xj.inxfit.home.bean.SleepIndicate
import com.xj.inxfit.home.bean.SportDistanceDayBean
import com.xj.inxfit.home.bean.StepDayBean
import com.xj.inxfit.home.bean.WeightDayBean
import com.xj.inxfit.home.mvp.model.TargetCompleteBean
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import com.xj.inxfit.sync.model.DBSleepDataItem
import com.xj.inxfit.sync.model.DBStepDataItem
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * Implements SyncWatchDataImpl.SyncProgressListener so that syncData can register this presenter
 * to get sync progress and the end-of-sync signal.
 */
class HomePresenter(mView: HomeDayView) : BasePresenter<HomeDayView>(mView), SyncWatchDataImpl.SyncProgressListener {
    /**
     * Public copy of the constructor's view, used by every subscriber callback below.
     */
    val view = mView
    val tag = "HomePresenter"
    private val mGson by lazy { Gson() }
    /**
     * The timer and its task are created lazily in startPolling and cleared in cancelPolling, so
     * both stay null while no polling is active.
     */
    private var pollTimer: Timer? = null
    private var pollTask: TimerTask? = null
    /**
     * Used both as the delay before the first poll and as the period between polls.
     */
    private val pollIntervalMs = 3000L

    override fun onProgress(i: Int) {
        // Progress values that arrive while ConnectManage reports no connection are dropped rather
        // than shown.
        if (ConnectManage.getInstance().isConnected) {
            view.showProgress(i)
        }
    }

    override fun onSyncEnd() {
        view.hideLoading()
    }

    /**
     * 获取有数据的日期
     */
    @SuppressLint("CheckResult")
    fun loadDatesWithData() {
        //正在获取数据
        AlarmTimeUtils.ioToMain(Observable.create(ObservableOnSubscribe<List<Calendar>> {
            //正在获取数据
            val datas = arrayListOf<String>()

            // Each table yields date strings: steps, sleep and blood oxygen use their date field,
            // while heart rate, heart rate V2, distance and calories keep the date in mimeType.
            val stepDates = DataStepsImpl.getAllSteps().map { it.date }
            val heartDates = DataHeartRateImpl.getAllHeartRate().map { it.mimeType }
            // The V2 heart rate, distance and calories tables are filtered by a user_id condition
            // built by TextBuilders, and orEmpty turns a null result into an empty list.
            val heartV2Dates = DataHeartRateV2Impl.getDataHeartRateV2Dao()
                    .queryBuilder()
                    .where(TextBuilders.eqStringCondition(BaseApplication.instance, "user_id", DataHeartRateV2Dao.Properties.UserId))
                    .list()
                    .orEmpty()
                    .map { it.mimeType }
            val sleepDates = DataSleepImpl.getAllSleep().map { it.date }
            val distanceDates = DataDistanceImpl.getDataDistanceDao()
                    .queryBuilder()
                    .where(TextBuilders.eqStringCondition(BaseApplication.instance, "user_id", DataDistanceDao.Properties.UserId))
                    .list()
                    .orEmpty()
                    .map { it.mimeType }
            val caloriesDates = DataCaloriesImpl.getDao()
                    .queryBuilder()
                    .where(TextBuilders.eqStringCondition(BaseApplication.instance, "user_id", DataCaloriesDao.Properties.UserId))
                    .list()
                    .orEmpty()
                    .map { it.mimeType }
            val bloodDates = DataBloodOxygenImpl.getUserBloodOxygenList().map { it.date }

            datas.addAll(stepDates)
            datas.addAll(heartDates)
            datas.addAll(heartV2Dates)
            datas.addAll(sleepDates)
            datas.addAll(distanceDates)
            datas.addAll(caloriesDates)
            datas.addAll(bloodDates)
            // distinct keeps one entry per date string, so a day present in several tables becomes
            // a single Calendar; for example, a step record and a sleep record for the same day
            // give one entry.
            val arrayList = datas.distinct()
                    .map {
                        val calendar = Calendar.getInstance()
                        calendar.time = DateFormatUtils.parseDate(it)
                        calendar
                    }
            // Emits one list and never calls onComplete; the subscriber below gets exactly one
            // onNext or one error.
            it.onNext(arrayList)
        })
        ).subscribe({
            Logger.loge(tag, "获取有数据的日期成功:" + it.size)
            view.showCalendarDays(it)
        }, { Logger.loge(tag, "获取有数据的日期失败$it") })
    }

    /**
     * 查询数据
     */
    @SuppressLint("CheckResult")
    fun queryDataWithDate(date: String) {
        //获取该日期下的本地数据
        queryStepsWithDate(date, false)
        //获取距离
        try {
            //正在获取距离
            AlarmTimeUtils.ioToMain(Observable.create(ObservableOnSubscribe<SportDistanceDayBean> {
                // Each try block only catches exceptions thrown while building or subscribing;
                // exceptions inside the create lambda go to that subscription's error callback
                // instead.
                val localData = DataDistanceImpl.queryLocalDataWithDate(date)

                val distanceBean = SportDistanceDayBean()
                // With no record, an empty bean is still emitted, so the view receives a bean with
                // default fields for that day; the distance value is read from the record's width
                // field.
                if (localData != null) {
                    distanceBean.distance = localData.width
                    distanceBean.recordDate = DateFormatUtils.parseDate(localData.mimeType)
                }
                it.onNext(distanceBean)
            })).subscribe({
                //正在获取距离
                view.showDistance(it)
            }, { 
                Logger.loge(tag, "queryDataWithDate 获取距离出错，${it.localizedMessage}")
            })
        }catch (e: Exception) {
            Logger.loge(tag, "queryDataWithDate 获取距离出错，$e")
        }
        try {
            //获取卡路里
            AlarmTimeUtils.ioToMain(Observable.create(ObservableOnSubscribe<CaloriesDayBean> {
                val localData = DataCaloriesImpl.queryLocalDataWithDate(date)

                // Same pattern as distance: calories come from the width field and the record date
                // from mimeType, otherwise a default bean is emitted.
                val caloriesDayBean = CaloriesDayBean() 
                if (localData != null) {
                    caloriesDayBean.calories = localData.width
                    caloriesDayBean.recordDate = DateFormatUtils.parseDate(localData.mimeType)
                }
                it.onNext(caloriesDayBean)
            })).subscribe({
                view.showCalories(it)
            }, 
            { 
                Logger.loge(tag, "queryDataWithDate 获取卡路里出错，${it.localizedMessage}")
            })
        }catch (e: Exception) {
            Logger.loge(tag, "queryDataWithDate 获取卡路里出错，$e")
        }

        //获取心率
        try {
            AlarmTimeUtils.ioToMain(Observable.create(ObservableOnSubscribe<HeartRateDayBean> {emmit ->
                val v = DataHeartRateImpl.queryLocalDataWithDate(date)

                val dayStepBean = HeartRateDayBean()
                if (v != null) {
                    dayStepBean.recordDate = DateFormatUtils.parseDate(v.mimeType)

                    // The tag field holds a JSON list of readings; after sorting by time,
                    // heartRate is set from the earliest reading and the whole list is kept as
                    // details.
                    val heartData = mGson.fromJson<List<HealthHeartRateItem>>(v.tag, object : TypeToken<List<HealthHeartRateItem>>() {}.type)
                            .sortedBy { item -> item.time }
                    dayStepBean.heartRate = heartData.first().hr
                    dayStepBean.heartDetails = heartData
                }
                //获取心率v2
                val heartRateV2 = DataHeartRateV2Impl.queryLocalDataWithDate(date)
                // When a V2 record exists, it overwrites heartRate with the record's size field
                // and adds V2 details and date, so V2 data takes precedence over the first reading
                // set above.
                if (heartRateV2 != null) {
                    val heartV2Datas = mGson.fromJson<List<HealthHeartRateItemV2>>(heartRateV2.tag, object : TypeToken<List<HealthHeartRateItemV2>>() {}.type)
                            .sortedBy { it.time }
                    dayStepBean.heartRate = heartRateV2.size
                    dayStepBean.heartV2Details = heartV2Datas
                    dayStepBean.recordDateV2 = DateFormatUtils.parseDate(heartRateV2.mimeType)
                }

                emmit.onNext(dayStepBean)
            })).subscribe({
                view.showHeartRate(it)
            }, { 
                Logger.loge(tag, "queryDataWithDate 获取心率出错，${it.localizedMessage}")
            })
        }catch (e: Exception) {
            Logger.loge(tag, "queryDataWithDate 获取心率出错，$e")
        }

        //获取睡眠

        try {
            //获取睡眠
            AlarmTimeUtils.ioToMain(Observable.create(ObservableOnSubscribe<SleepDayBean> {
                //获取睡眠
                val localData = DataSleepImpl.queryLocalDataWithDate(date)

                val sleepDayBean = SleepDayBean()
                if (localData != null) {
                    // total is split into hours and minutes, e.g. 455 gives sleepHour 7 and
                    // sleepMin 35.
                    sleepDayBean.sleepHour = localData.total / 60
                    sleepDayBean.sleepMin = localData.total % 60
                    sleepDayBean.recordDate = DateFormatUtils.parseDate(localData.date)

                    // startTime and endTime are multiplied by 1000 before conversion, so they are
                    // held in seconds.
                    sleepDayBean.startTime = DateFormatUtils.millisToDate(localData.startTime * 1000)
                    sleepDayBean.endTime = DateFormatUtils.millisToDate(localData.endTime * 1000)
                    // Segments are sorted by start; every indicator value below is a share of the
                    // whole session length in minutes, computed as (endTime - startTime) / 60 with
                    // integer division.
                    val sleepData = mGson.fromJson<List<DBSleepDataItem>>(localData.items, object : TypeToken<List<DBSleepDataItem>>() {}.type)
                            .sortedBy { item -> item.beginDate }
                    var endDate: Long = 0
                    //上一段睡眠各状态时长之和（分钟）
                    var lastDuration = 0
                    val sleepDetails = arrayListOf<SleepIndicate>()
                    sleepData.forEach {
                        val items = it.details
                        // From the second segment on, an unknown gap is added: minutes between
                        // this segment's start and the previous start, minus the previous
                        // segment's summed minutes. Example: previous starts at 0 s and lasts 30
                        // min, and this one starts at 3000 s (50 min). The gap is 20 min, which in
                        // a 400 min session gives 0.05.
                        if (endDate != 0L) {
                            sleepDetails.add(SleepIndicate(SleepIndicate.TYPE_UNKNOWN, ((it.beginDate - endDate) / 60 - lastDuration) * 1.0f / ((localData.endTime - localData.startTime) / 60)))
                        }
                        items.forEach {  item ->
                            when (item.status) {
                                2 -> sleepDetails.add(SleepIndicate(SleepIndicate.TYPE_LIGHT,
                                        item.time * 1.0f / ((localData.endTime - localData.startTime) / 60)))
                                3 -> sleepDetails.add(SleepIndicate(SleepIndicate.TYPE_DEEP,
                                        item.time * 1.0f / ((localData.endTime - localData.startTime) / 60)))
                                6 -> sleepDetails.add(SleepIndicate(SleepIndicate.TYPE_AWAKE,
                                        item.time * 1.0f / ((localData.endTime - localData.startTime) / 60)))
                                12 -> sleepDetails.add(SleepIndicate(SleepIndicate.TYPE_RAPID,
                                        item.time * 1.0f / ((localData.endTime - localData.startTime) / 60)))
                            }
                        }
                        // Remembers this segment's start and total minutes so that the next
                        // iteration can compute the gap before it.
                        endDate = it.beginDate
                        lastDuration = items.sumBy { item -> item.time }
                    }
                    sleepDayBean.sleepDetails = sleepDetails
                }
                it.onNext(sleepDayBean)
            })).subscribe({
                view.showSleep(it)

            }, { 
                Logger.loge(tag, "queryDataWithDate 获取睡眠出错，${it.localizedMessage}")
            })
        }catch (e: Exception) {
            Logger.loge(tag, "queryDataWithDate 获取睡眠出错，$e")
        }

        //获取血氧
        try {
            AlarmTimeUtils.ioToMain(Observable.create(ObservableOnSubscribe<BloodDayBean> {
                val localData = DataBloodOxygenImpl.queryLocalDataWithDate(date)

                val bloodDayBean = BloodDayBean()
                if (localData != null) {
                    val bloodList = mGson.fromJson<List<HealthOxgenBlood.Item>>(localData.itemsJson, object : TypeToken<List<HealthOxgenBlood.Item>>() {}.type)
                            .sortedBy { item -> item.time }
                    // The stored average wins when positive; otherwise the earliest reading's
                    // value is used, or 0 with no readings. Example: average 0 and readings 95 at
                    // t1 and 97 at t2 give 95.
                    var oxygen: Int = if (localData.average > 0) {
                        localData.average
                    }else {
                        if (bloodList.isNotEmpty()) {
                            bloodList.first().value
                        }else {
                            0
                        }
                    }

                    bloodDayBean.blood = oxygen
                    bloodDayBean.recordDate = DateFormatUtils.parseDate(localData.date)
                }
                it.onNext(bloodDayBean)
            })).subscribe({
                view.showBlood(it)
            }, { 
                Logger.loge(tag, "queryDataWithDate 获取血氧出错，${it.localizedMessage}")
            })
        }catch (e: Exception) {
            Logger.loge(tag, "queryDataWithDate 获取血氧出错，$e")
        }

        //获取体重
        try {
            AlarmTimeUtils.ioToMain(Observable.create(ObservableOnSubscribe<WeightDayBean> {emmit ->
                //获取体重
                val localData =  DataWeightImpl.getDataWeightDao().queryBuilder()
                        .where(DataWeightDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                                DataWeightDao.Properties.Date.eq(date))
                        .limit(1).build().unique()

                val weightDayBean = WeightDayBean()
                if (localData != null) {
                    // The weight value is read from the latitude field and the record date from
                    // mimeType.
                    weightDayBean.weight = localData.latitude
                    weightDayBean.recordDate = DateFormatUtils.parseDate(localData.mimeType)
                }else {
                    //该日期无数据，取当前用户的体重
                    val user = UserImpl.getCurrentUser()
                    // With neither a weight row nor a current user, the emitted bean keeps its
                    // defaults.
                    if (user != null) {
                        weightDayBean.weight = user.weight
                        weightDayBean.recordDate = DateFormatUtils.parseDate(date)
                    }
                }
                emmit.onNext(weightDayBean)
            })).subscribe({
                view.showWeight(it)
            }, { 
                Logger.loge(tag, "queryDataWithDate 获取体重出错，${it.localizedMessage}")
            })

        }catch (e: Exception) {
            Logger.loge(tag, "queryDataWithDate 获取体重出错，$e")
        }
    }

    /**
     * 查询最新的健康数据
     */
    @SuppressLint("CheckResult")
    fun queryLatestData() {
        // Read once on the calling thread and captured by the lambda, so the completion check and
        // the target sub-query both use this same user.
        val targetUser = UserImpl.getCurrentUser()
        // Shared with getTargetDistanceAndCalories, which receives it after the step flag has been
        // set.
        val bean = TargetCompleteBean()
        //获取步数
        try {
                AlarmTimeUtils.ioToMain(Observable.create(ObservableOnSubscribe<StepDayBean> { emitter ->
                    //获取步数
                    val stepData = DataStepsImpl.queryStepsByDate(DateFormatUtils.formatDate(Date()))

                    val dayStepBean = StepDayBean()
                    // Goal falls back to 8000 both when stepsTarget is 0 and when there is no
                    // user; a null user makes the comparison false, and the elvis operator then
                    // supplies 8000.
                    dayStepBean.goalStep = if (UserImpl.getCurrentUser()?.stepsTarget == 0) {
                        8000
                    }else {
                        UserImpl.getCurrentUser()?.stepsTarget ?: 8000
                    }
                    if (stepData != null) {
                       dayStepBean.step = stepData.steps
                        dayStepBean.recordDate = DateFormatUtils.parseDate(stepData.date)
                       val stepDetails = mGson.fromJson<List<DBStepDataItem>>(stepData.items, object : TypeToken<List<DBStepDataItem>>() {}.type)
                               .sortedBy { item -> item.time }

                       dayStepBean.stepDetails = stepDetails.map { item -> item.step }
                       if (targetUser != null) {
                           Logger.loge(tag, "steps ${stepData.steps} >= ${targetUser.stepsTarget}")
                           // Only set when both a step record for today and a user exist; reaching
                           // the target exactly counts, e.g. 8000 steps against a target of 8000
                           // is complete.
                           bean.isCompleteStep = stepData.steps >= targetUser.stepsTarget
                       }
                    }
                    //获取卡路里距离目标展示
                    getTargetDistanceAndCalories(targetUser, bean)
                    // The step bean is emitted but the success callback ignores it; this method
                    // only updates target completion, not the step display.
                    emitter.onNext(dayStepBean)
                })).subscribe({ },
                        { 
                            Logger.loge(tag, "queryLatestData 获取步数出错，${it.localizedMessage}")
                        })
        }catch (e: Exception) {
            Logger.loge(tag, "queryLatestData 获取步数出错，$e")
        }
    }

    /**
     * 获取当天距离和卡路里的目标完成情况
     */
    @SuppressLint("CheckResult")
    private fun getTargetDistanceAndCalories(user: User?, bean: TargetCompleteBean) {
        try {
            // TargetCompleteSource receives this presenter, the user and the shared bean; its
            // result goes to TargetBooleanConsumer and its errors to TargetErrorConsumer.
            AlarmTimeUtils.ioToMain(Observable.create(TargetCompleteSource(this, user, bean)))
                    .subscribe(TargetBooleanConsumer(this), TargetErrorConsumer(this))
        }catch (e: Exception) {
            Logger.loge(tag, "getTargetDistanceAndCalories 获取当天距离和卡路里出错，$e")
        }
    }

    /**
     * 同步手表数据; progress and the end of the sync come back through onProgress and onSyncEnd.
     */
    fun syncData() {
        // The listener is set before starting the sync so that the first progress callback already
        // reaches this presenter; it replaces any listener registered earlier.
        SyncWatchDataImpl.progressListener = this
        SyncWatchDataImpl.syncAllData()
    }

    /**
     * 重新发送激活邮件; the result is not shown, the hint dialog is already up.
     */
    @SuppressLint("CheckResult")
    fun resendAchieveEmailCode(email: String?) {
        // A null email is sent as an empty string; both the result and any error are discarded by
        // the ignorer instances.
        LoginRepository.resendAchieveEmailCode(email ?: "")
                .subscribe(ModelIgnorer.instance, ErrorIgnorer.instance)
    }

    fun startPolling() {
        // An existing timer and task are reused, so repeated calls do not create extra threads or
        // tasks.
        if (pollTimer == null) {
            pollTimer = Timer()
        }
        if (pollTask == null) {
            pollTask = object : TimerTask() {
                override fun run() {
                    // A tick does nothing unless a device is connected and no full sync is busy.
                    // Otherwise it fetches steps via StepSubscriber and saves them in doOnNext
                    // before UpdateTodayConsumer receives them, with errors going to
                    // SyncErrorConsumer.
                    if (ConnectManage.getInstance().isConnected) {
                        if (!SyncWatchDataImpl.isSyncBusy()) {
                            AlarmTimeUtils.ioToMainAlt(Observable.create(StepSubscriber(this@HomePresenter))
                                    .doOnNext(SaveStepsConsumer(this@HomePresenter)))
                                    .subscribe(UpdateTodayConsumer(this@HomePresenter),
                                            SyncErrorConsumer(this@HomePresenter))
                        }
                    }
                }

            }
        }
        // java.util.Timer refuses to schedule a task that is already scheduled or cancelled, so
        // each startPolling call has to be preceded by cancelPolling, which clears the task so a
        // new one is built.
        pollTimer?.schedule(pollTask, pollIntervalMs, pollIntervalMs)
    }

    fun cancelPolling() {
        try {
            // Cancelling the task stops further runs; both references are cleared, so the next
            // startPolling creates a fresh Timer and TimerTask.
            if (pollTimer != null) {
                pollTimer = null
            }
            if (pollTask != null) {
                pollTask?.cancel()
                pollTask = null
            }
        }catch (e: Exception) {
            Logger.loge(tag, "取消定时器异常:${e.message}")
        }
    }

    /**
     * 查询某日期的步数
     */
    @SuppressLint("CheckResult")
    fun queryStepsWithDate(date: String, onlyRefresh: Boolean) {
        // Used both by queryDataWithDate, with onlyRefresh false, and by other callers that only
        // want the step number refreshed.
        try {
            AlarmTimeUtils.ioToMain(
                    Observable.create(ObservableOnSubscribe<StepDayBean> {step ->
                        val stepData = DataStepsImpl.queryStepsByDate(date)

                        val dayStepBean = StepDayBean()
                        // Same goal fallback as in queryLatestData: a stepsTarget of 0 or a
                        // missing user gives 8000.
                        dayStepBean.goalStep = if (UserImpl.getCurrentUser()?.stepsTarget == 0) {
                            8000
                        }else {
                            UserImpl.getCurrentUser()?.stepsTarget ?: 8000
                        }
                        if (stepData != null) {
                            // onlyRefreshStepNumber is only set when a record exists; a day
                            // without steps always yields a bean with its default flag.
                            dayStepBean.onlyRefreshStepNumber = onlyRefresh
                            dayStepBean.step = stepData.steps
                            dayStepBean.recordDate = DateFormatUtils.parseDate(stepData.date)
                            val stepDetails = mGson.fromJson<List<DBStepDataItem>>(stepData.items, object : TypeToken<List<DBStepDataItem>>() {}.type)
                                    .sortedBy { item -> item.time }
                            // Details keep only the per-item step counts in time order; the
                            // requested date is passed to showSteps along with the bean.
                            dayStepBean.stepDetails = stepDetails.map { item -> item.step }
                        }
                        step.onNext(dayStepBean)
                    })
            ).subscribe({ view.showSteps(it, date) },
                    { 
                        Logger.loge(tag, "queryDataWithDate 获取步数出错，${it.localizedMessage}")
                    })
        }catch (e: Exception) {
            Logger.loge(tag, "queryDataWithDate 获取步数出错，$e")
        }
    }

}
