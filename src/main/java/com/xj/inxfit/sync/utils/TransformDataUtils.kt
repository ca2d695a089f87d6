/*
 * Converts health data between three shapes: server sync payloads (the Request models), local
 * database rows, and watch records. The convert methods turn downloaded server records into rows
 * for a given user. The tran…LocalDataToServe methods map stored rows back to upload requests. The
 * two watch methods build rows for the current user. Per-item lists travel inside rows as JSON
 * strings, written and read with the one shared Gson instance. Item timestamps are rescaled
 * between server milliseconds and stored seconds. Rows built by the download and watch methods
 * take device MAC and name from DeviceImpl.getLatest() at conversion time, or blank when it
 * returns null.
 */
package com.xj.inxfit.sync.utils

import com.teldazo.bean.HealthActivity
import com.teldazo.bean.HealthOxgenBlood
import com.google.gson.Gson
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.sync.model.DBSleepDataItem
import com.xj.inxfit.sync.model.RequestIntBloodOxygen
import com.xj.inxfit.sync.model.RequestSleep
import com.xj.inxfit.sync.model.RequestSport
import app.common.DateUtils as DateFormatUtils
import app.log2.Logger
import app.sport.db.BloodOxygenRecord
import app.sport.db.DataSleep
import app.sport.db.DataSport
import app.sync.data.HeartRateZones
import app.sport.db.DataSteps
import app.sport.db.DownloadTask
import app.sport.db.MediaRecord
import app.sport.db.RecordItem
import app.sport.db.UploadTask
import app.sync.data.ActivityHrListType
import app.sync.data.ActivityStepListType
import app.sync.data.DBCaloriesListType
import app.sync.data.DBSleepListType
import app.sync.data.DBStepListType
import app.sync.data.DistanceListType
import app.sync.data.GpsListType
import app.sync.data.HeartRateListType
import app.sync.data.HeartRateV2ListType
import app.sync.data.KmSpeedListType
import app.sync.data.MileListType
import app.sync.data.OxygenBloodListType
import com.xj.inxfit.sync.model.RequestFloatBasic
import com.xj.inxfit.sync.model.RequestHeartRate
import com.xj.inxfit.sync.model.RequestHeartRateV2
import com.xj.inxfit.sync.model.RequestIntBasic

object TransformDataUtils {


     /**
      * Builds a blood-oxygen row from one server day. Item times drop from milliseconds to
      * seconds, while the row timestamp stays in milliseconds, unlike the seconds used by
      * convertSleep. Any exception raised during the build is printed, logged and turned into
      * null, so callers have to skip null results.
      */
     @JvmStatic
     fun convertBloodOxygen(userId: String, serveBloodOxygen: RequestIntBloodOxygen): BloodOxygenRecord? {

        return try {
            val localBloodOxygen = BloodOxygenRecord()
            localBloodOxygen.userId = userId
            val oxgens: MutableList<HealthOxgenBlood.Item> = ArrayList() // 血氧数据list

            serveBloodOxygen.items.forEach {
                oxgens.add(HealthOxgenBlood.Item().apply {
                    // Integer division truncates: 5999 ms becomes 5 s, and
                    // tranBloodLocalDataToServe turns that back into 5000 ms.
                    time = it.datetime / 1000 //时间(second)
                    value = it.value
                    max = it.max
                    min = it.min
                })
            }
            // Serialized as HealthOxgenBlood.Item elements, the same element type that
            // tranBloodLocalDataToServe reads back through OxygenBloodListType.
            localBloodOxygen.itemsJson = gson.toJson(oxgens)
            // If parsing the day string throws, the catch below returns null for the whole record.
            val dayTime = DateFormatUtils.stringToDate(serveBloodOxygen.date).time
            localBloodOxygen.timestamp = dayTime  //时间戳(毫秒)
            localBloodOxygen.measureNum = serveBloodOxygen.count
            localBloodOxygen.deviceMac = DeviceImpl.getLatest()?.macAddress ?: ""
            localBloodOxygen.deviceName = DeviceImpl.getLatest()?.name ?: ""
            localBloodOxygen.date = serveBloodOxygen.date //格式化日期
            localBloodOxygen.average = serveBloodOxygen.avg
            localBloodOxygen.max = serveBloodOxygen.max
            localBloodOxygen.min = serveBloodOxygen.min
            localBloodOxygen.lastValue = serveBloodOxygen.last
            localBloodOxygen.isUpdate = true
            localBloodOxygen
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.writeLog(Logger.appLogDir, "TransformDataUtils", "tranBloodServeDataToLocal 出错：${e.message}")
            null
        }
    }


     /**
      * Maps one server sleep day to a row. The row timestamp is the parsed day in epoch seconds,
      * and the start, end and fragment begin times are also cut from milliseconds to seconds.
      */
     @JvmStatic
     fun convertSleep(userId: String,serveSleep: RequestSleep): DataSleep? {
        return try {
            val localSleep = DataSleep()
            localSleep.wake = serveSleep.valueWake //清醒时长
            localSleep.userId = userId
            // Example: wake 10, deep 120, active 30 and light 200 give 360, and dayTotal below
            // receives the same sum.
            localSleep.total = serveSleep.valueWake + serveSleep.valueDeep + serveSleep.valueActive + serveSleep.valueLight //睡眠总长度=深睡+清醒+活动+浅睡
            localSleep.rapid = serveSleep.valueActive //活动时长
            localSleep.macAddress = DeviceImpl.getLatest()?.macAddress ?: ""
            localSleep.light = serveSleep.valueLight //浅睡时长
            localSleep.deviceName = DeviceImpl.getLatest()?.name ?: ""
            localSleep.deep = serveSleep.valueDeep //深睡时长
            localSleep.dayTotal = serveSleep.valueWake + serveSleep.valueDeep + serveSleep.valueActive + serveSleep.valueLight //睡眠总长度=深睡+清醒+活动+浅睡
            localSleep.dayCount = serveSleep.items.size //片段数
            localSleep.timestamp = DateFormatUtils.stringToDate(serveSleep.date).time / 1000
            localSleep.startTime = serveSleep.beginDate / 1000 //睡眠开始时间戳
            localSleep.endTime = serveSleep.endDate / 1000 //睡眠结束时间戳
            //睡眠数据
            val lessDetails = serveSleep.items.map {
                // Only beginDate and details are kept per fragment, and each fragment's begin time
                // is rescaled to seconds like the row's own times.
                val dataSleepLessDetails = DBSleepDataItem()
                dataSleepLessDetails.beginDate = it.beginDate / 1000
                dataSleepLessDetails.details = it.details
                dataSleepLessDetails
            }
            localSleep.items = gson.toJson(lessDetails)
            localSleep.date = serveSleep.date
            localSleep.isUpdate = true
            localSleep
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.writeLog(Logger.appLogDir, "TransformDataUtils", "tranSleepServeDataToLocal 出错：${e.message}")
            null
        }
    }

     /**
      * Builds a sport row from one server session. Each optional list is serialized only when it
      * is non-null and non-empty; otherwise its JSON field keeps whatever DataSport holds. Heart
      * rates additionally feed the min/max values and the per-zone time totals.
      */
     @JvmStatic
     fun convertSport(userId: String,serveSport: RequestSport): DataSport? {
        return try {
            val localSport = DataSport()
            localSport.startTime = serveSport.beginDate / 1000
            //步频
            val steps = mutableListOf<HealthActivity.Step>()
            // Kotlin does not smart-cast this property after the explicit null check, hence the !!
            // on each later access.
            if (serveSport.steps != null && serveSport.steps!!.isNotEmpty()) {
                serveSport.steps!!.forEach {
                    steps.add(HealthActivity.Step().apply {
                        distance = it.distance
                        min = it.datetime / 1000
                        step = it.value
                    })
                }
                localSport.stepsCadence = gson.toJson(steps)
            }
            //每一英里用时
            val miles = mutableListOf<HealthActivity.Mile>()
            if (serveSport.miles != null && serveSport.miles!!.isNotEmpty()) {
                serveSport.miles!!.forEach {
                    miles.add(HealthActivity.Mile().apply {
                        time = it.value
                    })
                }
                localSport.perMiPace = gson.toJson(miles)
            }
            //获取每公里配速
            val kms = mutableListOf<HealthActivity.KmSpeed>()
            if (serveSport.kms != null && serveSport.kms!!.isNotEmpty()) {
                serveSport.kms!!.forEach {
                    kms.add(HealthActivity.KmSpeed().apply {
                        space = it.value
                    })
                }
                // minPace and maxPace come from the raw server values. For example, kms values of
                // 300, 280 and 320 give 280 and 320. When kms is null or empty, both fields keep
                // their prior value.
                localSport.perKmPace = gson.toJson(kms)
                //最小公里配速
                localSport.minPace = serveSport.kms!!.minByOrNull { it.value }?.value ?: 0
                //最大公里配速
                localSport.maxPace = serveSport.kms!!.maxByOrNull { it.value }?.value ?: 0
            }
            //平均配速
            localSport.avgPace = serveSport.avgSpace
            //运动记录id
            localSport.sportId = serveSport.sportId
            //平均血氧
            localSport.oxygen = serveSport.oxgen
            //最小速度
            localSport.minSpeed = serveSport.minSpeed
            //最大速度
            localSport.maxSpeed = serveSport.maxSpeed
            //平均速度
            localSport.avgSpeed = serveSport.avgSpeed
            //平均步频
            localSport.avgStride = serveSport.avgStepP
            //平均心率
            localSport.avgHeartRate = serveSport.avgHr
            //平均步幅
            localSport.avgCadence = serveSport.avgStepF
            //按天保存
            localSport.date = DateFormatUtils.formatDate(serveSport.beginDate)
            //设备id
            localSport.deviceName = DeviceImpl.getLatest()?.name ?: ""
            //运动距离
            localSport.distance = serveSport.distance
            //运动时长
            localSport.duration = serveSport.duration
            //运动结束时间
            localSport.endTime = serveSport.endDate / 1000
            localSport.macAddress = DeviceImpl.getLatest()?.macAddress ?: ""
            //运动开始时间
            localSport.startTime = serveSport.beginDate / 1000
            //运动类型
            localSport.type = serveSport.type
            localSport.userId = userId
            //运动轨迹
            val gps = mutableListOf<HealthActivity.Gps>()
            if (serveSport.gps != null && serveSport.gps!!.isNotEmpty()) {
                serveSport.gps!!.forEach {
                    gps.add(HealthActivity.Gps().apply {
                        accuracy = it.accuracy
                        height = it.height
                        kmLat = it.lat
                        kmLng = it.lng
                        lat = it.lat
                        lng = it.lng
                        min = it.datetime / 1000
                        type = it.type
                        offsetkm = it.offsetkm
                    })
                }
                // Each point's lat and lng are written to both the plain and the km-prefixed
                // coordinate fields.
                localSport.gpsItems = gson.toJson(gps)
            }
            //心率明细
            val heartRates = mutableListOf<HealthActivity.Hr>()
            if (serveSport.hrs != null && serveSport.hrs!!.isNotEmpty()) {
                serveSport.hrs!!.forEach {
                    heartRates.add(HealthActivity.Hr().apply {
                        min = it.datetime / 1000
                        hr = it.value
                    })
                }
                // Serialized before the sort below, so heartRateItems keeps the server order while
                // the zone totals use time order.
                localSport.heartRateItems = gson.toJson(heartRates)
                // Zone time counts from the session start, so the first sample is credited with
                // the gap from startTime to its own time.
                var timeCopy = localSport.startTime

                if (heartRates.size > 1) {
                    heartRates.sortBy { it.min }
                }
                // The thresholds at indices 1 through 4 split heart rates into five bands; index 0
                // is not read here.
                val heartRateZones = HeartRateZones.calcHeartRateZones()
                Logger.writeLog(Logger.appLogDir, "TransformDataUtils", "tranSportServeDataToLocal计算的心率区间：${heartRateZones.contentToString()}")

                var qySumSecond = 0L  // 热身总秒
                var zhSumSecond = 0L  // 燃脂总秒
                var yySumSecond = 0L   // 有氧总秒
                var wySumSecond = 0L //无氧总秒
                var jdSumSecond = 0L //极度总秒
                // Each sample adds the seconds since the previous sample to its own band. Example:
                // startTime 1000, thresholds 1–4 of 100, 130, 150 and 170, and samples (1060, 95)
                // and (1120, 150). Warm-up gets 60 s, and the anaerobic total gets 60 s because
                // 150 meets threshold 3 and is under 170. Rates at or above threshold 4 go to the
                // extreme total.
                heartRates.forEachIndexed { _, item ->
                    if (item.hr < heartRateZones[1]) {
                        qySumSecond += (item.min - timeCopy)
                    } else if (item.hr >= heartRateZones[1] && item.hr < heartRateZones[2]) {
                        zhSumSecond += (item.min - timeCopy)
                    } else if (item.hr >= heartRateZones[2] && item.hr < heartRateZones[3]) {
                        yySumSecond += (item.min - timeCopy)
                    } else if (item.hr >= heartRateZones[3] && item.hr < heartRateZones[4]) {
                        wySumSecond += (item.min - timeCopy)
                    } else {
                        jdSumSecond += item.min - timeCopy
                    }
                    timeCopy = item.min
                }
                localSport.hrWarm = qySumSecond
                localSport.hrFat = zhSumSecond
                localSport.hrOxygen = yySumSecond
                localSport.hrNotOxygen = wySumSecond
                localSport.hrExtreme = jdSumSecond
                // Max and min come from the raw server list with any zero readings included,
                // whereas transformSportRecord drops zeros for the minimum.
                localSport.maxHeartRate = serveSport.hrs!!.maxByOrNull { it.value }?.value ?: 0
                localSport.minHeartRate = serveSport.hrs!!.minByOrNull { it.value }?.value ?: 0
            }
            localSport.calorie = serveSport.calorie
            //步数
            localSport.totalSteps = serveSport.step
            localSport.isUpdate = true
            localSport
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.writeLog(Logger.appLogDir, "TransformDataUtils", "tranSportServeDataToLocal 出错：${e.message}")
            null
        }
    }

    /**
     * One lazily created Gson is shared by every conversion. Kotlin's default lazy is
     * synchronized, so concurrent first calls still build a single instance.
     */
    @JvmStatic
    val gson: Gson by lazy { Gson() }

    /*
     * Local rows to upload requests. Local items keep epoch seconds and the server takes
     * milliseconds; a row whose items JSON is empty or unreadable is sent without items.
     */

    private fun <T> itemsOf(json: String?, type: java.lang.reflect.Type): List<T> = try {
        // Null or empty input gives an empty list, and so does a null parse result; a parse
        // exception is logged and also yields an empty list. The Type argument decides what Gson
        // builds, while T only types the result, so both must name the same element type.
        // Otherwise the callers' map lambdas throw ClassCastException outside this try.
        if (json.isNullOrEmpty()) emptyList() else gson.fromJson<List<T>>(json, type) ?: emptyList()
    } catch (e: Exception) {
        Logger.writeLog(Logger.appLogDir, "TransformDataUtils", "items 解析出错：${e.message}")
        emptyList()
    }

    /**
     * Each stored step item's time in seconds becomes a datetime in milliseconds. Sum, max, min
     * and avg are copied from the row as stored, not recomputed from the items.
     */
    @JvmStatic
    fun tranStepsLocalDataToServe(list: List<DataSteps>): List<RequestIntBasic> = list.map { row ->
        RequestIntBasic().apply {
            date = row.date
            sum = row.steps
            max = row.maxSteps
            min = row.minSteps
            avg = row.avgSteps
            items = itemsOf<com.xj.inxfit.sync.model.DBStepDataItem>(row.items, DBStepListType().type).map {
                RequestIntBasic.Item().apply { datetime = it.time * 1000; value = it.step }
            }
        }
    }

    /**
     * In a calorie row, mimeType carries the date, width the total and tag the items JSON. Max and
     * min come from the item values, and avg is the total over the item count. For example, width
     * 120 with four items gives 30f, and an empty list gives 0f for all three.
     */
    @JvmStatic
    fun tranCaloriesLocalDataToServe(list: List<RecordItem>): List<RequestFloatBasic> = list.map { row ->
        RequestFloatBasic().apply {
            date = row.mimeType
            sum = row.width.toFloat()
            items = itemsOf<com.xj.inxfit.sync.model.DBCaloriesDataItem>(row.tag, DBCaloriesListType().type).map {
                RequestFloatBasic.Item().apply { datetime = it.datetime * 1000; value = it.calorie }
            }
            max = items.maxOfOrNull { it.value } ?: 0f
            min = items.minOfOrNull { it.value } ?: 0f
            avg = if (items.isEmpty()) 0f else sum / items.size
        }
    }

    /**
     * Uses the same layout as calories, except that max is read from height instead of from the
     * items; min and avg are derived the same way.
     */
    @JvmStatic
    fun tranDistanceLocalDataToServe(list: List<MediaRecord>): List<RequestFloatBasic> = list.map { row ->
        RequestFloatBasic().apply {
            date = row.mimeType
            sum = row.width.toFloat()
            max = row.height.toFloat()
            items = itemsOf<com.xj.inxfit.sync.model.DBDistanceDataItem>(row.tag, DistanceListType().type).map {
                RequestFloatBasic.Item().apply { datetime = it.datetime * 1000; value = it.distance }
            }
            min = items.minOfOrNull { it.value } ?: 0f
            avg = if (items.isEmpty()) 0f else sum / items.size
        }
    }

    /**
     * Reads rows in the layout that tranHeartRateWatchDataToLocal writes: count is the average,
     * width the max, height the min and tag the items. Rest comes from duration, which that method
     * does not set.
     */
    @JvmStatic
    fun tranHeartRateLocalDataToServe(list: List<DownloadTask>): List<RequestHeartRate> = list.map { row ->
        RequestHeartRate().apply {
            date = row.mimeType
            avg = row.count
            max = row.width
            min = row.height
            rest = row.duration
            items = itemsOf<com.teldazo.bean.HealthHeartRateItem>(row.tag, HeartRateListType().type).map {
                RequestHeartRate.Item().apply { datetime = it.time * 1000; value = it.hr }
            }
        }
    }

    /**
     * In V2 rows, rotation carries the rest value and size the current rate, and each item sends
     * only its min and max with its time.
     */
    @JvmStatic
    fun tranHeartRateV2LocalDataToServe(list: List<UploadTask>): List<RequestHeartRateV2> = list.map { row ->
        RequestHeartRateV2().apply {
            date = row.mimeType
            avg = row.count
            max = row.width
            min = row.height
            rest = row.rotation
            currentHr = row.size
            items = itemsOf<com.teldazo.bean.HealthHeartRateItemV2>(row.tag, HeartRateV2ListType().type).map {
                RequestHeartRateV2.Item().apply { datetime = it.time * 1000; min = it.minHr; max = it.maxHr }
            }
        }
    }

    /**
     * Reverses convertBloodOxygen field for field, turning item times in seconds back into
     * milliseconds.
     */
    @JvmStatic
    fun tranBloodLocalDataToServe(list: List<BloodOxygenRecord>): List<RequestIntBloodOxygen> = list.map { row ->
        RequestIntBloodOxygen().apply {
            date = row.date
            avg = row.average
            max = row.max
            min = row.min
            count = row.measureNum
            last = row.lastValue
            items = itemsOf<HealthOxgenBlood.Item>(row.itemsJson, OxygenBloodListType().type).map {
                RequestIntBloodOxygen.Item().apply { datetime = it.time * 1000; value = it.value; max = it.max; min = it.min }
            }
        }
    }

    /**
     * Reverses convertSleep: start, end and fragment begin times go back to milliseconds. Total
     * and dayTotal are not sent, because the request carries only the four parts.
     */
    @JvmStatic
    fun tranSleepLocalDataToServe(list: List<DataSleep>): List<RequestSleep> = list.map { row ->
        RequestSleep().apply {
            date = row.date
            beginDate = row.startTime * 1000
            endDate = row.endTime * 1000
            valueDeep = row.deep
            valueLight = row.light
            valueActive = row.rapid
            valueWake = row.wake
            items = itemsOf<DBSleepDataItem>(row.items, DBSleepListType().type).map {
                DBSleepDataItem().apply { beginDate = it.beginDate * 1000; details = it.details }
            }
        }
    }

    /**
     * Reverses convertSport; minPace, maxPace, the heart-rate extremes and the zone totals are not
     * part of the request.
     */
    @JvmStatic
    fun tranSportLocalDataToServe(list: List<DataSport>): List<RequestSport> = list.map { row ->
        RequestSport().apply {
            sportId = row.sportId
            type = row.type
            beginDate = row.startTime * 1000
            endDate = row.endTime * 1000
            duration = row.duration
            distance = row.distance
            calorie = row.calorie
            step = row.totalSteps
            avgSpace = row.avgPace
            avgSpeed = row.avgSpeed
            minSpeed = row.minSpeed
            maxSpeed = row.maxSpeed
            avgStepF = row.avgCadence
            avgStepP = row.avgStride
            avgHr = row.avgHeartRate
            oxgen = row.oxygen
            // Each list is rebuilt from its stored JSON, so a blank or unreadable field sends an
            // empty list instead of failing the row.
            steps = itemsOf<HealthActivity.Step>(row.stepsCadence, ActivityStepListType().type).map {
                RequestSport.Item().apply { datetime = it.min * 1000; value = it.step; distance = it.distance }
            }
            miles = itemsOf<HealthActivity.Mile>(row.perMiPace, MileListType().type).map {
                RequestSport.Mile().apply { value = it.time }
            }
            // Per-kilometre items carry only the pace value and no datetime, matching what
            // convertSport stores.
            kms = itemsOf<HealthActivity.KmSpeed>(row.perKmPace, KmSpeedListType().type).map {
                RequestSport.Item().apply { value = it.space }
            }
            hrs = itemsOf<HealthActivity.Hr>(row.heartRateItems, ActivityHrListType().type).map {
                RequestSport.Item().apply { datetime = it.min * 1000; value = it.hr }
            }
            gps = itemsOf<HealthActivity.Gps>(row.gpsItems, GpsListType().type).map {
                RequestSport.Gps().apply {
                    datetime = it.min * 1000; lat = it.lat; lng = it.lng; accuracy = it.accuracy
                    height = it.height; type = it.type; offsetkm = it.offsetkm
                }
            }
        }
    }

    /*
     * Watch records to local rows. Watch times are epoch seconds; a record that fails to convert
     * is logged and comes back null.
     */

    /** One day of V1 heart rate from the watch as a t_data_hr row of the current user. */
    @JvmStatic
    fun tranHeartRateWatchDataToLocal(heartRate: com.teldazo.bean.HealthHeartRate): DownloadTask? = try {
        // Local midnight of the record's day, in epoch seconds.
        val timestamp = java.util.Calendar.getInstance().run {
            // clear() zeroes the hour, minute, second and millisecond fields, so the set below
            // yields midnight rather than the current time of day. The month is shifted because
            // Calendar months start at 0.
            clear()
            set(heartRate.year, heartRate.month - 1, heartRate.day)
            timeInMillis / 1000
        }
        // Zero readings are left out of max, min and average, although the stored tag below keeps
        // every item. Example: readings of 61, 70 and 0 give max 70, min 61 and an average of 131
        // / 2 = 65 after integer division.
        val measured = heartRate.items.filter { it.hr > 0 }
        DownloadTask().apply {
            // Blank when getCurrentUser() returns null.
            name = com.xj.inxfit.db.UserImpl.getCurrentUser()?.userId ?: ""
            path = DeviceImpl.getLatest()?.macAddress ?: ""
            url = DeviceImpl.getLatest()?.name ?: ""
            this.timestamp = timestamp
            // Formatted from the same midnight, converted back to milliseconds.
            mimeType = app.common.DateUtils.formatDate(timestamp * 1000)
            width = measured.maxOfOrNull { it.hr } ?: 0
            height = measured.minOfOrNull { it.hr } ?: 0
            count = if (measured.isEmpty()) 0 else measured.sumOf { it.hr } / measured.size
            tag = gson.toJson(heartRate.items)
        }
    } catch (e: Exception) {
        Logger.writeLog(Logger.appLogDir, "TransformDataUtils", "tranHeartRateWatchDataToLocal 出错：${e.message}")
        null
    }

    /** One sport session from the watch as a t_data_sport row of the current user. */
    @JvmStatic
    fun transformSportRecord(activity: HealthActivity): DataSport? = try {
        // Watch times are already in seconds, so they are stored without scaling. Total steps are
        // summed from the cadence items rather than read from a session total.
        DataSport().apply {
            userId = com.xj.inxfit.db.UserImpl.getCurrentUser()?.userId ?: ""
            macAddress = DeviceImpl.getLatest()?.macAddress ?: ""
            deviceName = DeviceImpl.getLatest()?.name ?: ""
            timestamp = activity.startTime
            date = app.common.DateUtils.formatDate(activity.startTime * 1000)
            type = activity.type
            sportId = activity.singleSportId
            startTime = activity.startTime
            endTime = activity.endTime
            duration = activity.durations
            distance = activity.distance
            calorie = activity.calories
            totalSteps = activity.steps.sumOf { it.step }
            avgPace = activity.avgSpace
            minPace = activity.kms.minOfOrNull { it.space } ?: 0
            maxPace = activity.kms.maxOfOrNull { it.space } ?: 0
            avgSpeed = activity.avgSpeed
            minSpeed = activity.minSpeed
            maxSpeed = activity.maxSpeed
            oxygen = activity.oxgen
            avgCadence = activity.avgStepF
            avgStride = activity.avgStepP.toFloat()
            avgHeartRate = activity.avgHr
            maxHeartRate = activity.hrs.maxOfOrNull { it.hr } ?: 0
            // Zeros are filtered only for the minimum; a zero can become the maximum only when
            // every reading is zero.
            minHeartRate = activity.hrs.filter { it.hr > 0 }.minOfOrNull { it.hr } ?: 0
            heartRateItems = gson.toJson(activity.hrs)
            gpsItems = gson.toJson(activity.gps)
            perKmPace = gson.toJson(activity.kms)
            perMiPace = gson.toJson(activity.miles)
            stepsCadence = gson.toJson(activity.steps)
        }
    } catch (e: Exception) {
        Logger.writeLog(Logger.appLogDir, "TransformDataUtils", "transformSportRecord 出错：${e.message}")
        null
    }
}
