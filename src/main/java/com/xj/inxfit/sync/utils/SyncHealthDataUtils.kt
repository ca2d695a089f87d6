/*
 * Pushes locally stored step, calorie, heart rate, sleep and weight records to Google Fit as
 * sessions, one data type at a time. startSync starts a fixed chain: steps, then calories, heart
 * rate, sleep and weight, and finishSync clears the isSyncing flag at the end. Each upload method
 * checks authorization, the current activity and permissions, reads records since a per-user
 * cursor kept in StorageImpl, builds a DataSource, DataSet and Session, and hands the request to
 * insertSession2. insertSession2 stores the new cursor on success and calls the next step. Empty
 * data, missing permissions or a conversion error skip to the next step, while a failed insert
 * ends the run.
 */
package com.xj.inxfit.sync.utils

import io.reactivex.Observable
import android.annotation.SuppressLint
import app.rx.applySchedulers
import app.sport.db.DownloadTask
import app.sport.db.LocationRecord
import app.log2.Logger
import app.activity.stack.ActivityStack
import app.common.PermissionHelper
import app.sync.data.DBCaloriesListType
import app.sync.data.DBSleepListType
import app.sync.data.DBStepListType
import app.sync.data.HealthHeartRateV2ListType
import app.sync.data.HeartRateItemListType
import com.teldazo.bean.HealthHeartRateItem
import com.teldazo.bean.HealthHeartRateItemV2
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.Session
import com.google.android.gms.fitness.request.SessionInsertRequest
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.db.DataCaloriesImpl
import com.xj.inxfit.db.DataHeartRateImpl
import com.xj.inxfit.db.DataHeartRateV2Impl
import com.xj.inxfit.db.DataSleepImpl
import com.xj.inxfit.db.DataStepsImpl
import com.xj.inxfit.db.DataWeightImpl
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.bean.BleParam
import com.xj.inxfit.sync.model.DBCaloriesDataItem
import com.xj.inxfit.sync.model.DBSleepDataItem
import com.xj.inxfit.sync.model.DBStepDataItem
import com.xj.inxfit.utils.DataShareUtils
import app.util.ConnectManager
import com.google.gson.Gson
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Singleton whose methods share the isSyncing flag and per-user cursors stored under keys of the
 * form sync_step/cal/hr/sleep/weight_google_time followed by the user id.
 */
object SyncHealthDataUtils {
    /**
     * One Gson instance, created on first use, parses every stored JSON item list.
     */
    private val gsonUtil by lazy { Gson() }
    /**
     * Set to true by startSync; only finishSync sets it back to false, and while it is true
     * startSync returns at once.
     */
    var isSyncing = false

    /**
     * Entry point of the chain. It returns early when Google Fit is not authorized or a run is
     * already marked as in progress; otherwise it sets the flag and starts with uploadSteps while
     * holding the object's lock.
     */
    @SuppressLint("CheckResult")
    fun startSync() {
        if (!DataShareUtils.isGoogleFitnessAuthorized()) {
            Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "Google 未授权")
            return
        }
        if (isSyncing) {
            Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "google数据正在同步中。。。")
            return
        }
        synchronized(this) {
            isSyncing = true
            Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "google数据开始同步")
            uploadSteps()
        }
    }

    /**
     * Reached at the end of the chain or when an insert cannot be made; clearing the flag lets the
     * next startSync run.
     */
    fun finishSync() {
        Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "Google数据同步结束")
        isSyncing = false
    }

    /**
     * First step. It reads step items newer than the stored step cursor and sends each as an
     * hour-long delta in one session. It continues with uploadCalories when there is nothing to
     * send, when permissions are missing or when conversion throws.
     */
    @SuppressLint("CheckResult")
    fun uploadSteps() {
        if (!DataShareUtils.isGoogleFitnessAuthorized()) {
            Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "---------")
            return
        }
        // The permission check needs the current activity; when there is none, steps are skipped
        // and the chain moves on to calories.
        if (ActivityStack.getInstance().currentActivity() == null) {
            Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "步数上传Google fit权限初始化异常")
            uploadCalories()
            return
        }
        val helper = PermissionHelper(ActivityStack.getInstance().currentActivity())
        // Both the Google Fit step permission and the activity permission checked by
        // PermissionHelper must be granted.
        if (!DataShareUtils.hasFitnessPermissions(DataShareUtils.stepFitness) || !helper.hasActivityPermission()) {
            Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "步数上传Google fit相关权限未开启")
            uploadCalories()
            return
        }
        // The create block does its work as a side effect and never emits; RxJava routes anything
        // thrown outside the try to the empty error handler in subscribe, where it is dropped.
        Observable.create<String> {
            var uploadData: List<DBStepDataItem> = emptyList()
            // With no current user or no stored step cursor, uploadData stays empty and the step
            // is skipped, so nothing is sent until a cursor exists for this user.
            UserImpl.getCurrentUser()?.userId?.let { userId ->
                StorageImpl.getByKey("sync_step_google_time$userId")?.let { cache ->
                    // Query from the start of the day of the last synced time
                    val instance = Calendar.getInstance()
                    // The cursor is stored in seconds, so it is scaled to milliseconds; 1700000000
                    // becomes 1700000000000 before the hour, minute and second are cleared.
                    // MILLISECOND is left as is, but the division by 1000 below drops it.
                    instance.timeInMillis = cache.value.toLong() * 1000
                    instance.set(Calendar.HOUR_OF_DAY, 0)
                    instance.set(Calendar.MINUTE, 0)
                    instance.set(Calendar.SECOND, 0)
                    // Every record returned from that day on is read. Items are kept only if
                    // later than the cursor and with more than zero steps. With a cursor at 14:00,
                    // the query starts at 00:00 that day; the hours up to 14:00 are dropped and
                    // 15:00 onward is sent.
                    DataStepsImpl.queryDataUnSync((instance.timeInMillis / 1000).toString())
                        ?.forEach { localData ->
                            uploadData = uploadData + ArrayList<DBStepDataItem>().apply {
                                // Each stored row carries a JSON list of step items; filtered
                                // lists from all rows are appended in query order.
                                gsonUtil.fromJson<List<DBStepDataItem>>(
                                    localData.items, DBStepListType().type
                                )?.forEach {
                                    if (it.time > cache.value.toLong() && it.step > 0) {
                                        this.add(it)
                                    }
                                }
                            }
                        }
                }
            }
            try {
            if (uploadData.isEmpty())  {
                Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "步数上传Google fit 为空")
                uploadCalories()
            } else {
                Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "步数上传Google fit 数量 ${uploadData.size}")

                // A raw step-delta stream under the app's package; every upload step builds its
                // DataSource the same way, differing only in data type and stream name.
                val mDataSource = DataSource.Builder().setAppPackageName("com.xj.inxfit")
                    .setDataType(DataType.TYPE_STEP_COUNT_DELTA).setStreamName("step")
                    .setType(DataSource.TYPE_RAW).build()

                val pointList = ArrayList<DataPoint>()
                for (item in uploadData) {
                    // Each item covers one hour: time 1700000000 becomes the interval 1700000000
                    // to 1700003600 seconds.
                    pointList.add(
                        DataPoint.builder(mDataSource)
                            .setTimeInterval(
                                item.time,
                                item.time + 3600,
                                TimeUnit.SECONDS
                            )
                            .setField(Field.FIELD_STEPS, item.step).build()
                    )
                }
                val mDataSet = DataSet.builder(mDataSource)
                    .addAll(pointList).build()
                // The session runs from the first item's time to one hour past the last item's
                // time, taking list order as time order; the current millisecond clock serves as
                // the identifier.
                val session = Session.Builder().setName("InxFit daily step")
                    .setDescription("InxFit daily step")
                    .setIdentifier(System.currentTimeMillis().toString())
                    .setStartTime(uploadData[0].time, TimeUnit.SECONDS)
                    .setEndTime(uploadData[uploadData.size - 1].time + 3600, TimeUnit.SECONDS)
                    .build()
                val insertRequest: SessionInsertRequest = SessionInsertRequest.Builder()
                    .setSession(session)
                    .addDataSet(mDataSet)
                    .build()
                // Type 0 selects the step account in insertSession2; on success the last item's
                // time becomes the new step cursor, and the strict filter above then leaves that
                // item out on the next run.
                insertSession2(
                    0,
                    insertRequest,
                    uploadData[uploadData.size - 1].time
                )
            }
            } catch (e: Exception) {
                // A failure while building points or the session skips steps and still moves on to
                // calories; the cursor stays, so the same items are read again next time.
                Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "步数数据转化异常 $e")
                uploadCalories()
            }
        }.applySchedulers().subscribe({}, {})
    }

    /**
     * Third step, reached from calories. It merges heart rate rows from the V1 and V2 tables,
     * flattens them into single-value samples and uploads them as instants in one session. It
     * continues with uploadSleep on empty data, missing permissions or a conversion error.
     */
    @SuppressLint("CheckResult")
    fun uploadHeartRate() {
        // An unauthorized state returns here without calling the next step or finishSync.
        if (!DataShareUtils.isGoogleFitnessAuthorized()) {
            return
        }
        if (ActivityStack.getInstance().currentActivity() == null) {
            Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "心率上传Google fit权限初始化异常")
            uploadSleep()
            return
        }
        val helper = PermissionHelper(ActivityStack.getInstance().currentActivity())
        if (!DataShareUtils.hasFitnessPermissions(DataShareUtils.hrFitness) || !helper.hasActivityPermission()) {
            Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "心率上传Google fit相关权限未开启")
            uploadSleep()
            return
        }
        Observable.create<BleParam> {
            var uploadData: List<HealthHeartRateItem> = emptyList()
            // With no user or cursor, uploadData stays empty. Unlike steps and calories, samples
            // are not compared with the cursor, so every sample from local midnight of the cursor
            // day onward is included.
            UserImpl.getCurrentUser()?.userId?.let { userId ->
                StorageImpl.getByKey("sync_hr_google_time$userId")?.let { cache ->
                    // Query from the start of the day of the last synced time
                    val instance = Calendar.getInstance()
                    instance.timeInMillis = cache.value.toLong() * 1000
                    instance.set(Calendar.HOUR_OF_DAY, 0)
                    instance.set(Calendar.MINUTE, 0)
                    instance.set(Calendar.SECOND, 0)
                    // Both tables are queried from the same midnight boundary in seconds.
                    var v1Data = DataHeartRateImpl.queryDataUnSync((instance.timeInMillis / 1000).toString())
                    var v2Data = DataHeartRateV2Impl.queryDataUnSync((instance.timeInMillis / 1000).toString())

                    var taskList = ArrayList<DownloadTask>()
                    if (v1Data != null) {
                        taskList.addAll(v1Data)
                    }
                    if (v2Data != null) {
                        // V2 records replace V1 records of the same key
                        v2Data.forEach { v2Item ->
                            var uploadData: DownloadTask = taskList.firstOrNull { it.mimeType == v2Item.mimeType } ?: DownloadTask()
                            if (uploadData != null) {
                                taskList.remove(uploadData)
                            }
                            // A new DownloadTask is filled from the V2 row so the merged list
                            // holds one type; its tag is replaced below with JSON in the V1 item
                            // format.
                            uploadData = DownloadTask()
                            uploadData.count = v2Item.count
                            uploadData.mimeType = v2Item.mimeType
                            uploadData.timestamp = v2Item.timestamp
                            uploadData.id = v2Item.id
                            uploadData.enabled = v2Item.enabled
                            uploadData.url = v2Item.url
                            uploadData.height = v2Item.height
                            uploadData.width = v2Item.width
                            uploadData.duration = v2Item.rotation
                            uploadData.path = v2Item.path
                            uploadData.name = v2Item.name
                            // The V2 tag holds max/min pairs and is parsed with the V2 list type.
                            val itemList = gsonUtil.fromJson<List<HealthHeartRateItemV2>>(
                                v2Item.tag, HealthHeartRateV2ListType().type
                            )
                            val tempData = ArrayList<HealthHeartRateItem>()
                            itemList?.forEach {
                                // Derive a single heart rate from the max/min values
                                var tmpHr = 0
                                // Worked cases: max 120 and min 0 give 120; max 0 and min 60 give
                                // 60; max 120 and min 60 give 90; both 0 leave 0, and any result
                                // not above zero is dropped below.
                                if (it.maxHr != 0 || it.minHr != 0) {
                                    tmpHr = if (it.maxHr > 0 && it.minHr == 0) {
                                        it.maxHr
                                    } else {
                                        if (it.maxHr == 0) {
                                            if (it.minHr > 0) {
                                                it.minHr
                                            } else {
                                                (it.maxHr + it.minHr) / 2
                                            }
                                        } else {
                                            (it.maxHr + it.minHr) / 2
                                        }
                                    }
                                }

                                val item = HealthHeartRateItem().apply {
                                    hr = tmpHr
                                    time = it.time
                                }
                                if (tmpHr > 0) {
                                    tempData.add(item)
                                }
                            }

                            // Re-encoding the converted samples lets the loop below parse V1 and
                            // V2 tags with the single HeartRateItemListType.
                            uploadData.tag = ConnectManager.toJson(tempData)
                            taskList.add(uploadData)
                        }
                    }
                    // Rows are ordered by timestamp before flattening, and the session start,
                    // session end and new cursor are taken from the first and last samples of that
                    // order.
                    taskList.sortBy { it.timestamp }
                    val itemData = ArrayList<HealthHeartRateItem>()
                    taskList.forEach {
                        // Rows with a null tag or an empty list add nothing.
                        it.tag?.let {
                            val itemList = gsonUtil.fromJson<List<HealthHeartRateItem>>(
                                it, HeartRateItemListType().type
                            )
                            if (!itemList.isNullOrEmpty()) {
                                itemData.addAll(itemList)
                            }
                        }
                    }
                    uploadData = itemData
                }
            }

            try {
                if (uploadData.isEmpty()) {
                    Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "心率上传Google fit 为空")
                    uploadSleep()
                } else {
                    Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "心率上传Google fit 数量 ${uploadData.size}")
                    val mDataSource = DataSource.Builder().setAppPackageName("com.xj.inxfit")
                        .setDataType(DataType.TYPE_HEART_RATE_BPM).setStreamName("heart_rate_bpm")
                        .setType(DataSource.TYPE_RAW).build()

                    val pointList = ArrayList<DataPoint>()
                    for (item in uploadData) {
                        // Each sample is a single instant, with start and end both item.time in
                        // seconds.
                        pointList.add(
                            DataPoint.builder(mDataSource)
                                .setTimeInterval(
                                    item.time.toLong(),
                                    item.time.toLong(),
                                    TimeUnit.SECONDS
                                )
                                .setField(Field.FIELD_BPM, item.hr.toFloat()).build()
                        )
                    }
                    val mDataSet = DataSet.builder(mDataSource)
                        .addAll(pointList).build()
                    // With one sample the start and end would be equal, so a second is added to the
                    // end.
                    val session = Session.Builder().setName("InxFit daily hr")
                        .setDescription("InxFit daily hr")
                        .setIdentifier(System.currentTimeMillis().toString())
                        .setStartTime(uploadData[0].time.toLong(), TimeUnit.SECONDS)
                        .setEndTime(
                            if (uploadData.size == 1) uploadData[uploadData.size - 1].time.toLong() + 1 else uploadData[uploadData.size - 1].time.toLong(),
                            TimeUnit.SECONDS
                        )
                        .build()
                    val insertRequest: SessionInsertRequest = SessionInsertRequest.Builder()
                        .setSession(session)
                        .addDataSet(mDataSet)
                        .build()
                    // Type 1 selects the heart rate account; on success the last sample's time
                    // becomes the heart rate cursor.
                    insertSession2(
                        1,
                        insertRequest,
                        uploadData[uploadData.size - 1].time.toLong()
                    )
                }
            } catch (e: Exception) {
                // After logging the first and last sample times, the chain still moves on to sleep
                // with the cursor unchanged.
                Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "心率数据转化异常 $e")
                Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "开始时间${uploadData[0].time} 结束时间${uploadData[uploadData.size - 1].time}")
                uploadSleep()
            }
        }.applySchedulers().subscribe({}, {})
    }

    /**
     * Fourth step. It reads sleep records starting after the stored sleep cursor, turns each
     * record's details into back-to-back segments and uploads them in one session. It then goes on
     * to uploadWeight, which empty data, missing permissions or a conversion error also lead to.
     */
    @SuppressLint("CheckResult")
    fun uploadSleep() {
        if (!DataShareUtils.isGoogleFitnessAuthorized()) {
            return
        }
        if (ActivityStack.getInstance().currentActivity() == null) {
            Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "睡眠上传Google fit权限初始化异常")
            uploadWeight()
            return
        }
        val helper = PermissionHelper(ActivityStack.getInstance().currentActivity())
        if (!DataShareUtils.hasFitnessPermissions(DataShareUtils.sleepFitness) || !helper.hasActivityPermission()) {
            Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "睡眠上传Google fit相关权限未开启")
            uploadWeight()
            return
        }
        Observable.create<BleParam> {
            var uploadData: List<DBSleepDataItem> = emptyList()
            // No user or no sleep cursor leaves the list empty, so the step hands over to weight.
            UserImpl.getCurrentUser()?.userId?.let { userId ->
                StorageImpl.getByKey("sync_sleep_google_time$userId")?.let { cache ->
                    // Query from the start of the day of the last synced time
                    val instance = Calendar.getInstance()
                    instance.timeInMillis = cache.value.toLong() * 1000
                    instance.set(Calendar.HOUR_OF_DAY, 0)
                    instance.set(Calendar.MINUTE, 0)
                    instance.set(Calendar.SECOND, 0)
                    val localData = DataSleepImpl.queryDataUnSync((instance.timeInMillis / 1000).toString())
                    uploadData = ArrayList<DBSleepDataItem>().apply {
                        localData?.forEach {
                            gsonUtil.fromJson<List<DBSleepDataItem>>(
                                it.items, DBSleepListType().type
                            )?.forEach {
                                // Only records starting strictly after the cursor pass; the cursor
                                // written after an upload is the last record's beginDate, so that
                                // record is not sent again.
                                if (it.beginDate > cache.value.toLong()) {
                                    this.add(it)
                                }
                            }
                        }
                    }
                }
            }

            try {
            if (uploadData.isEmpty())  {
                Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "睡眠上传Google fit 为空")
                uploadWeight()
            } else {
                Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "睡眠上传Google fit 数量 ${uploadData.size}")

                val mDataSource = DataSource.Builder().setAppPackageName("com.xj.inxfit")
                    .setDataType(DataType.TYPE_SLEEP_SEGMENT).setStreamName("sleep")
                    .setType(DataSource.TYPE_RAW).build()

                val pointList = ArrayList<DataPoint>()
                // tmpEndTime is reset to each record's beginDate. Every segment starts where the
                // previous one ended, and each segment moves it on by it.time minutes. The final value
                // becomes the session end.
                var tmpEndTime = uploadData[0].beginDate
                for (item in uploadData) {
                    tmpEndTime = item.beginDate
                    item.details.forEach {
                        // Device sleep status mapped to Google Fit sleep stage values
                        val itemType = when (it.status) {
                            2 -> {
                                4
                            }
                            3 -> {
                                5
                            }
                            6 -> {
                                1
                            }
                            12 -> {
                                6
                            }
                            else -> {
                                // Any status other than 2, 3, 6 and 12 gets the same value as
                                // status 2.
                                4
                            }
                        }
                        // Worked trace: beginDate 1000 with details of 30 and 20 minutes gives
                        // segments 1000 to 2800 and 2800 to 4000, leaving tmpEndTime at 4000.
                        val dataPoint = DataPoint.builder(mDataSource)
                            .setTimeInterval(
                                tmpEndTime,
                                tmpEndTime + it.time * 60,
                                TimeUnit.SECONDS
                            )
                            .setField(Field.FIELD_SLEEP_SEGMENT_TYPE, itemType).build()
                        // The Long literal keeps the running sum in Long arithmetic.
                        tmpEndTime += it.time * 60L
                        pointList.add(dataPoint)
                    }
                }
                val mDataSet = DataSet.builder(mDataSource)
                    .addAll(pointList).build()
                val session = Session.Builder().setName("InxFit daily sleep")
                    .setDescription("InxFit daily sleep")
                    .setIdentifier(System.currentTimeMillis().toString())
                    .setStartTime(uploadData[0].beginDate, TimeUnit.SECONDS)
                    .setEndTime(tmpEndTime, TimeUnit.SECONDS)
                    .build()
                val insertRequest: SessionInsertRequest = SessionInsertRequest.Builder()
                    .setSession(session)
                    .addDataSet(mDataSet)
                    .build()
                // Type 2 selects the sleep account; on success the last record's beginDate, not
                // its end, is stored as the sleep cursor.
                insertSession2(
                    2,
                    insertRequest,
                    uploadData[uploadData.size - 1].beginDate
                )
            }
            } catch (e: Exception) {
                Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "睡眠数据转化异常 $e")
                uploadWeight()
            }
        }.applySchedulers().subscribe({}, {})
    }

    /**
     * Second step, reached from steps. It works like uploadSteps on calorie rows: items after the
     * calorie cursor with a positive value become hour-long points. It continues with
     * uploadHeartRate on empty data, missing permissions or a conversion error.
     */
    @SuppressLint("CheckResult")
    fun uploadCalories() {
        if (!DataShareUtils.isGoogleFitnessAuthorized()) {
            return
        }
        if (ActivityStack.getInstance().currentActivity() == null) {
            Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "步数上传Google fit权限初始化异常")
            uploadHeartRate()
            return
        }
        val helper = PermissionHelper(ActivityStack.getInstance().currentActivity())
        if (!DataShareUtils.hasFitnessPermissions(DataShareUtils.calFitness) || !helper.hasActivityPermission()) {
            Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "步数上传Google fit相关权限未开启")
            uploadHeartRate()
            return
        }
        Observable.create<BleParam> {
            var uploadData: List<DBCaloriesDataItem> = emptyList()
            UserImpl.getCurrentUser()?.userId?.let { userId ->
                StorageImpl.getByKey("sync_cal_google_time$userId")?.let { cache ->
                    // Query from the start of the day of the last synced time
                    val instance = Calendar.getInstance()
                    instance.timeInMillis = cache.value.toLong() * 1000
                    instance.set(Calendar.HOUR_OF_DAY, 0)
                    instance.set(Calendar.MINUTE, 0)
                    instance.set(Calendar.SECOND, 0)
                    DataCaloriesImpl.queryDataUnSync((instance.timeInMillis / 1000).toString())
                        ?.forEach { localData ->
                            uploadData = uploadData + ArrayList<DBCaloriesDataItem>().apply {
                                // Calorie items come from each row's tag rather than an items
                                // field, parsed with DBCaloriesListType.
                                gsonUtil.fromJson<List<DBCaloriesDataItem>>(
                                    localData.tag, DBCaloriesListType().type
                                )?.forEach {
                                    // Same rule as steps: the datetime must be after the cursor
                                    // and the value above zero, though all rows from the day's
                                    // midnight are scanned.
                                    if (it.datetime > cache.value.toLong() && it.calorie > 0 ) {
                                        this.add(it)
                                    }
                                }
                            }
                        }
                }
            }
            try {
            if (uploadData.isEmpty()) {
                Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "卡路里上传Google fit 为空")
                uploadHeartRate()
            } else {
                Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "卡路里上传Google fit 数量 ${uploadData.size}")
                val mDataSource = DataSource.Builder().setAppPackageName("com.xj.inxfit")
                    .setDataType(DataType.TYPE_CALORIES_EXPENDED).setStreamName("calorie")
                    .setType(DataSource.TYPE_RAW).build()

                val pointList = ArrayList<DataPoint>()
                for (item in uploadData) {
                    // Each item spans one hour from its datetime, and the session runs from the
                    // first datetime to one hour past the last.
                    pointList.add(
                        DataPoint.builder(mDataSource)
                            .setTimeInterval(
                                item.datetime,
                                item.datetime + 3600,
                                TimeUnit.SECONDS
                            )
                            .setField(Field.FIELD_CALORIES, item.calorie).build()
                    )
                }
                val mDataSet = DataSet.builder(mDataSource)
                    .addAll(pointList).build()
                val session = Session.Builder().setName("InxFit daily calorie")
                    .setDescription("InxFit daily calorie")
                    .setIdentifier(System.currentTimeMillis().toString())
                    .setStartTime(uploadData[0].datetime, TimeUnit.SECONDS)
                    .setEndTime(uploadData[uploadData.size - 1].datetime + 3600, TimeUnit.SECONDS)
                    .build()
                val insertRequest: SessionInsertRequest = SessionInsertRequest.Builder()
                    .setSession(session)
                    .addDataSet(mDataSet)
                    .build()
                // Type 3 selects the calorie account; on success the last item's datetime becomes
                // the calorie cursor.
                insertSession2(
                    3,
                    insertRequest,
                    uploadData[uploadData.size - 1].datetime
                )
            }
            } catch (e: Exception) {
                Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "卡路里数据转化异常 $e")
                uploadHeartRate()
            }
        }.applySchedulers().subscribe({}, {})
    }

    /**
     * Last step. It sends every weight record returned from local midnight of the cursor day, each
     * as a point ending at its timestamp. It ends with finishSync on empty data, missing
     * permissions or a conversion error, or through insertSession2 after a successful insert.
     */
    @SuppressLint("CheckResult")
    fun uploadWeight () {
        if (!DataShareUtils.isGoogleFitnessAuthorized()) {
            return
        }
        if (ActivityStack.getInstance().currentActivity() == null) {
            Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "体重上传Google fit权限初始化异常")
            finishSync()
            return
        }
        val helper = PermissionHelper(ActivityStack.getInstance().currentActivity())
        if (!DataShareUtils.hasFitnessPermissions(DataShareUtils.weightFitness) || !helper.hasActivityPermission()) {
            Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "体重上传Google fit相关权限未开启")
            finishSync()
            return
        }

        Observable.create<BleParam> {
            var uploadData: List<LocationRecord> = emptyList()
            // Weight rows are used as the query returns them, with no further comparison against
            // the cursor.
            UserImpl.getCurrentUser()?.userId?.let { userId ->
                StorageImpl.getByKey("sync_weight_google_time$userId")?.let { cache ->
                    // Query from the start of the day of the last synced time
                    val instance = Calendar.getInstance()
                    instance.timeInMillis = cache.value.toLong() * 1000
                    instance.set(Calendar.HOUR_OF_DAY, 0)
                    instance.set(Calendar.MINUTE, 0)
                    instance.set(Calendar.SECOND, 0)
                    uploadData = DataWeightImpl.queryDataUnSync((instance.timeInMillis / 1000).toString())
                        ?: emptyList()
                }
            }
            try {
            if (uploadData.isEmpty()) {
                Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "体重上传Google fit 为空")
                finishSync()
            } else {
                Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "体重上传Google fit 数量 ${uploadData.size}")
                val mDataSource = DataSource.Builder().setAppPackageName("com.xj.inxfit")
                    .setDataType(DataType.TYPE_WEIGHT).setStreamName("weight")
                    .setType(DataSource.TYPE_RAW).build()

                val pointList = ArrayList<DataPoint>()
                for (item in uploadData) {
                    // Each point starts one calendar day before the record's timestamp and ends at
                    // it; a timestamp of 1700000000 starts at 1699913600 when that day has 24
                    // hours.
                    val cal = Calendar.getInstance().apply { this.timeInMillis = item.timestamp * 1000 }
                    cal.add(Calendar.DATE, -1)
                    val dataPoint = DataPoint.builder(mDataSource)
                        .setTimeInterval(cal.timeInMillis / 1000, item.timestamp, TimeUnit.SECONDS)
                        .setField(Field.FIELD_WEIGHT, item.latitude.toFloat())
                        .build()
                    pointList.add(dataPoint)
                }
                val mDataSet = DataSet.builder(mDataSource)
                    .addAll(pointList).build()
                // The session runs from the first record's timestamp to one second past the last,
                // so a single record still gives an end after the start.
                val session = Session.Builder().setName("InxFit daily weight")
                    .setDescription("InxFit daily weight")
                    .setStartTime(uploadData[0].timestamp, TimeUnit.SECONDS)
                    .setEndTime(uploadData[uploadData.size - 1].timestamp + 1, TimeUnit.SECONDS)
                    .setIdentifier(System.currentTimeMillis().toString())
                    .build()

                val insertRequest: SessionInsertRequest = SessionInsertRequest.Builder()
                    .setSession(session)
                    .addDataSet(mDataSet)
                    .build()
                // Type 4 selects the weight account; on success the last record's timestamp
                // becomes the weight cursor and the chain ends with finishSync.
                insertSession2(
                    4,
                    insertRequest,
                    uploadData[uploadData.size - 1].timestamp
                )
            }
            } catch (e: Exception) {
                Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "体重数据转化异常 $e")
                finishSync()
            }
        }.applySchedulers().subscribe({}, {})
    }

    /**
     * Sends one built session to Google Fit and continues the chain. The type code picks the
     * account and, after a successful insert, the cursor key and next step: 0 steps, 1 heart rate,
     * 2 sleep, 3 calories, 4 weight. With no activity or account, or when the insert fails, it
     * ends the run with finishSync instead.
     */
    fun insertSession2(type: Int, insertRequest: SessionInsertRequest, endTime: Long) {
        // The activity comes from BaseApplication here, while the upload methods check
        // ActivityStack.
        val activity = BaseApplication.instance?.currentActivity
        if (activity != null) {
            // Any type other than 1 to 4, including 0, uses the step account.
            val account = when(type) {
                1 -> {
                    DataShareUtils.getAccount(DataShareUtils.hrFitness)
                }
                2 -> {
                    DataShareUtils.getAccount(DataShareUtils.sleepFitness)
                }
                3 -> {
                    DataShareUtils.getAccount(DataShareUtils.calFitness)
                }
                4 -> {
                    DataShareUtils.getAccount(DataShareUtils.weightFitness)
                }
                else -> {
                    DataShareUtils.getAccount(DataShareUtils.stepFitness)
                }
            } ?: kotlin.run {
                finishSync()
                return
            }
            // The Task listeners below are added without an executor, so they run on the main
            // thread, and the next upload step is started from there.
            Fitness.getSessionsClient(activity, account)
                .insertSession(insertRequest)
                .addOnSuccessListener {
                    Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "Session insert was successful! type $type")
                    // endTime is stored as a decimal string of seconds, which the next run reads
                    // back with toLong.
                    val endTimeVal = endTime.toString()
                    // Cursor writing and the next call both sit inside the user lookup, so with no
                    // current user the chain does not continue from here.
                    UserImpl.getCurrentUser()?.userId?.let { uId ->
                        when(type) {
                            1 -> {
                                StorageImpl.put("sync_hr_google_time$uId",endTimeVal,"")
                                uploadSleep()
                            }
                            2 -> {
                                StorageImpl.put("sync_sleep_google_time$uId",endTimeVal,"")
                                uploadWeight()
                            }
                            3 -> {
                                StorageImpl.put("sync_cal_google_time$uId",endTimeVal,"")
                                uploadHeartRate()
                            }
                            4 -> {
                                StorageImpl.put("sync_weight_google_time$uId",endTimeVal,"")
                                finishSync()
                            }
                            0 -> {
                                StorageImpl.put("sync_step_google_time$uId",endTimeVal,"")
                                uploadCalories()
                            }
                        }
                    }
                }
                .addOnFailureListener { e ->
                    e.printStackTrace()
                    // A failed insert leaves the cursor untouched, so the same records are read
                    // again on the next run, and no further types are sent in this run.
                    Logger.writeLog(
                        Logger.appLogDir,
                        "SyncHealthDataUtils",
                        "There was a problem inserting the session: $e"
                    )
                    finishSync()
                }
        } else {
            // Without an activity, nothing is sent and the run ends.
            finishSync()
            Logger.writeLog(Logger.appLogDir, "SyncHealthDataUtils", "上下文初始化错误")
        }
    }
}
