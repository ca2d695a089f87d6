/*
 * Converts local database records of health and sport data into the H5 bean objects passed to a
 * web page, with one function per data kind. Each converter that accepts a nullable record first
 * fills the bean with defaults, such as an empty detail string or empty lists, and returns that
 * bean when the record is null. When a record is present, its scalar fields are copied across and
 * its JSON item fields are parsed with Gson into typed lists. Those lists are reshaped (padded,
 * merged, flagged or re-keyed) and several are serialized back to JSON strings. The object holds
 * no state beyond one lazily created Gson; the sport and user converters also read the unit_type
 * preference, and the sport, user and weight converters query DeviceImpl or UserImpl.
 */
package com.xj.inxfit.h5.utils

import app.common.DateUtils
import app.sport.db.BloodOxygenRecord
import app.sport.db.DataSleep
import app.sport.db.DataSport
import app.sport.db.DataSteps
import app.sport.db.DownloadTask
import app.sport.db.LocationRecord
import app.sport.db.MediaRecord
import app.sport.db.RecordItem
import app.sport.db.UploadTask
import com.teldazo.bean.HealthActivity
import com.teldazo.bean.HealthHeartRateItemV2
import com.teldazo.bean.HealthOxgenBlood
import com.teldazo.bean.HealthSportItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xj.greendao.table.User
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.h5.bean.H5BloodOxygenBean
import com.xj.inxfit.h5.bean.H5CalorieBean
import com.xj.inxfit.h5.bean.H5DistanceBean
import com.xj.inxfit.h5.bean.H5HeartRateBean
import com.xj.inxfit.h5.bean.H5SleepBean
import com.xj.inxfit.h5.bean.H5SleepTodayDataItem
import com.xj.inxfit.h5.bean.H5SportDataBean
import com.xj.inxfit.h5.bean.H5StepsBean
import com.xj.inxfit.h5.bean.H5UserBean
import com.xj.inxfit.h5.bean.H5WeightBean
import com.xj.inxfit.sync.model.DBSleepDataItem
import com.xj.inxfit.sync.model.DBStepDataItem

object H5TransformData {
    /**
     * Shared Gson, built on first use and used to serialize the reshaped lists; some parse steps
     * below create their own Gson instead.
     */
    private val mGson by lazy { Gson() }
    /**
     * Builds the blood-oxygen bean by parsing itemsJson into HealthOxgenBlood items and flattening
     * them into val/time pairs that are serialized into bloodData.
     */
    fun toH5BloodOxygen(record: BloodOxygenRecord?): H5BloodOxygenBean<String?> {
        val bean = H5BloodOxygenBean<String?>()
        // Set before the null check so that a missing record still yields an empty string rather
        // than a null in bloodData.
        bean.bloodData = ""
        if (null == record) {
            return bean
        }
        bean.average = record.average
        // An anonymous TypeToken subclass keeps the generic List element type, so Gson builds
        // HealthOxgenBlood.Item objects instead of raw maps.
        val type = object : TypeToken<List<HealthOxgenBlood.Item>>() {}.type
        val items: MutableList<HealthOxgenBlood.Item> = Gson().fromJson(record.itemsJson, type)
        val list = ArrayList<HashMap<String, Any>>()
        for (item in items) {
            // An item whose value is 0 is emitted as two points at the same time, max and then
            // min. For example, max 98, min 95 at time t gives [{val:98,time:t},{val:95,time:t}];
            // any other item gives one point with its value.
            if (item.value == 0) {
                val bloodOxygenRecord = item
                var map = HashMap<String, Any>()
                map["val"] = bloodOxygenRecord.max
                map["time"] = bloodOxygenRecord.time
                list.add(map)
                map = HashMap()
                map["val"] = bloodOxygenRecord.min
                map["time"] = bloodOxygenRecord.time
                list.add(map)
                continue
            }
            val item1 = item
            val map = HashMap<String, Any>()
            map["val"] = item1.value
            map["time"] = item1.time
            list.add(map)
        }
        // The flattened list is re-encoded as a JSON string, because bloodData carries text rather
        // than objects.
        bean.bloodData = mGson.toJson(list)
        bean.endDate = record.date
        bean.startDate = record.date
        bean.max = record.max
        bean.min = record.min
        bean.measureNum = record.measureNum
        return bean
    }

    /**
     * Copies a RecordItem straight into the calorie bean without parsing: width feeds both avg and
     * total, tag becomes detailData, and mimeType becomes both dates.
     */
    fun toH5Calorie(record: RecordItem?): H5CalorieBean<String?> {
        val bean = H5CalorieBean<String?>()
        bean.detailData = ""
        if (null == record) {
            return bean
        }
        bean.avg = record.width
        bean.detailData = record.tag
        bean.endDate = record.mimeType
        bean.startDate = record.mimeType
        bean.total = record.width
        return bean
    }

    /**
     * Builds the distance bean from a MediaRecord, passing tag through as detailData and also
     * parsing it to find the largest item distance.
     */
    fun toH5Distance(distance: MediaRecord?): H5DistanceBean<String?> {
        val bean = H5DistanceBean<String?>()
        bean.detailData = ""
        if (null == distance) {
            return bean
        }
        bean.avg = distance.width
        bean.detailData = distance.tag
        bean.endDate = distance.mimeType
        bean.startDate = distance.mimeType
        val type = object : TypeToken<List<HealthSportItem>>() {}.type
        val items: MutableList<HealthSportItem> = Gson().fromJson(distance.tag, type)
        // The max is the largest item distance truncated to Int, and it falls back to 0 when the
        // parsed list is empty.
        bean.max = items.maxByOrNull { it.distance.toInt() }?.distance?.toInt() ?: 0
        bean.min = distance.width
        bean.total = distance.width
        return bean
    }

    /**
     * Builds the first heart-rate format, copying the DownloadTask fields directly and passing tag
     * through unparsed as heartData.
     */
    fun toH5HeartRate(heartRate: DownloadTask?): H5HeartRateBean<String?> {
        val bean = H5HeartRateBean<String?>()
        bean.heartData = ""
        // hrType is set before the null check, so even an empty bean records which format it came
        // from (1 here, 2 in the V2 converter).
        bean.hrType = 1
        if (null == heartRate) {
            return bean
        }
        bean.average = heartRate.count
        bean.heartData = heartRate.tag
        bean.endDate = heartRate.mimeType
        bean.startDate = heartRate.mimeType
        bean.max = heartRate.width
        bean.min = heartRate.height
        bean.rest = heartRate.duration
        return bean
    }

    /**
     * Builds the V2 heart-rate bean, parsing tag into hourly HealthHeartRateItemV2 entries and
     * padding the list before re-serializing it.
     */
    fun toH5HeartRateV2(heartRateV2: UploadTask?): H5HeartRateBean<String?> {
        val bean = H5HeartRateBean<String?>()
        bean.heartData = ""
        bean.hrType = 2
        if (null == heartRateV2) {
            return bean
        }
        bean.average = heartRateV2.count
        val type = object : TypeToken<List<HealthHeartRateItemV2>>() {}.type
        val listData: MutableList<HealthHeartRateItemV2> = Gson().fromJson(heartRateV2.tag, type)
        val items = listData.toMutableList()
        // Pad with empty hourly entries up to 24 hours
        if (listData.isNotEmpty() && listData.size < 24) {
            // Padding runs only for a non-empty list shorter than 24. For example, 20 entries gain
            // 4 more, so the list reaches exactly 24; an empty list stays empty, and 24 or more
            // entries are left as they are.
            for (i in listData.size until 24) {
                val lastBean = items.last()
                val item = HealthHeartRateItemV2()
                item.maxHr = 0
                item.minHr = 0
                // Each pad entry is timed 3600 after the current last entry, so starting from a
                // last time T the added times are T+3600, T+7200, and so on. The pad entries have
                // maxHr and minHr of 0.
                item.time = items[items.size - 1].time + 3600
                items.add(item)
            }
        }
        bean.heartData = mGson.toJson(items)
        bean.endDate = heartRateV2.mimeType
        bean.startDate = heartRateV2.mimeType
        bean.max = heartRateV2.width
        bean.min = heartRateV2.height
        bean.rest = heartRateV2.rotation
        return bean
    }

    /**
     * Builds the sleep bean by copying the totals and formatting start and end, then turning each
     * parsed DBSleepDataItem into an H5SleepTodayDataItem whose detail statuses are merged.
     */
    fun toH5Sleep(sleep: DataSleep?): H5SleepBean<String?> {
        val bean = H5SleepBean<String?>()
        bean.sleepData = ""
        if (null == sleep) {
            return bean
        }
        bean.dayCount = sleep.dayCount
        bean.dayTotal = sleep.dayTotal
        bean.deep = sleep.deep
        // Stored times are multiplied by 1000 before DateUtils formats them, here and for
        // startTime further down.
        bean.endDate = DateUtils.formatDate(sleep.endTime * 1000)
        bean.endTime = DateUtils.formatTime(sleep.endTime * 1000)
        bean.light = sleep.light
        bean.rapid = sleep.rapid
        bean.recordDate = sleep.date
        val items = ArrayList<H5SleepTodayDataItem>()
        // Guards against both an empty value and the literal text "null" before parsing; in either
        // case sleepData becomes the JSON of an empty list.
        if (!sleep.items.isNullOrEmpty() && sleep.items != "null") {
            val type = object : TypeToken<List<DBSleepDataItem>>() {}.type
            val listData: MutableList<DBSleepDataItem> = Gson().fromJson(sleep.items, type)
            for (bean0 in listData) {
                val item = H5SleepTodayDataItem()
                item.totalTime = bean0.details.sumBy { it.time }
                item.statusCount = bean0.details.size
                // The end is beginDate plus the summed detail times multiplied by 60. For example,
                // beginDate 1000 with details of 30 and 45 gives 1000 + 75*60 = 5500, which is
                // then scaled by 1000 for formatting.
                item.startTime = DateUtils.formatTime(bean0.beginDate * 1000)
                item.endTime =
                    DateUtils.formatTime((bean0.beginDate + bean0.details.sumBy { it.time } * 60) * 1000)
                // Merge consecutive details that share the same status
                val subList = ArrayList<H5SleepTodayDataItem.Item>()
                // Starts at -1 so that a first detail with any other status opens a new entry.
                var prev = -1
                for (tempBean in bean0.details) {
                    // A run of equal statuses collapses into one entry with summed time. For
                    // example, statuses 1,1,2,1 with times 10,20,5,15 become (1,30),(2,5),(1,15),
                    // while statusCount still counts the 4 raw details.
                    if (prev != tempBean.status) {
                        val newItem = H5SleepTodayDataItem.Item()
                        newItem.status = tempBean.status
                        newItem.time = tempBean.time
                        subList.add(newItem)
                    } else {
                        val lastItem: H5SleepTodayDataItem.Item = subList[subList.size - 1]
                        lastItem.time = lastItem.time + tempBean.time
                    }
                    prev = tempBean.status
                }
                item.items = subList
                items.add(item)
            }
        }
        bean.sleepData = mGson.toJson(items)
        bean.startDate = DateUtils.formatDate(sleep.startTime * 1000)
        bean.startTime = DateUtils.formatTime(sleep.startTime * 1000)
        bean.total = sleep.total
        bean.wake = sleep.wake
        return bean
    }

    /**
     * Builds the workout bean by copying scalars and parsing the JSON fields for calorie and step
     * cadence, GPS track, heart rate, and per-km and per-mile pace into H5 list beans.
     */
    fun toH5SportData(sport: DataSport?): H5SportDataBean {
        val bean = H5SportDataBean()
        // The list fields start empty, so a null sport, or a sport whose JSON field is empty or
        // the text "null", keeps an empty list instead of null.
        bean.gpsKmCard = listOf()
        bean.heartRateData = listOf()
        bean.stepsCadence = listOf()
        bean.calorieCadence = listOf()
        bean.perKmPace = listOf()
        bean.perMilePace = listOf()
        if (null == sport) {
            return bean
        }
        bean.apply {
            avgCadence = sport.avgCadence
            avgHeartRate = sport.avgHeartRate
            avgPace = sport.avgPace
            // The stored speed is an integer scaled by 100, so 1234 becomes 12.34; the max and min
            // speed below use the same scaling.
            avgSpeed = (sport.avgSpeed * 1f) / 100
            avgStride = sport.avgStride.toInt()
            calorie = sport.calorie
            //卡路里
            val calorieCadenceListData: MutableList<H5SportDataBean.CalorieCadenceBean> =
                mutableListOf()
            // The calorie cadence is read from the stepsCadence field, parsed as
            // HealthActivity.Calorie; the same text is parsed again later as HealthActivity.Step.
            if (!sport.stepsCadence.isNullOrEmpty() && sport.stepsCadence != "null") {
                val calories: MutableList<HealthActivity.Calorie> = mGson.fromJson(
                    sport.stepsCadence,
                    object : TypeToken<List<HealthActivity.Calorie>>() {}.type
                )
                for (calorie in calories) {
                    val cadence = H5SportDataBean.CalorieCadenceBean()
                    cadence.calorie = calorie.calorie
                    cadence.time = calorie.min
                    calorieCadenceListData.add(cadence)
                }
                calorieCadence = calorieCadenceListData
            }
            // Takes the firmware version from the latest stored device, or an empty string when
            // there is none.
            deviceVer = DeviceImpl.getLatest()?.deviceVer ?: ""
            distance = sport.distance
            duration = sport.duration
            endTime = DateUtils.formatTime(sport.endTime * 1000)
            fullHourse = 0
            //GPS路径
            val gpsListData: MutableList<H5SportDataBean.GpsBean> = mutableListOf()
            if (!sport.gpsItems.isNullOrEmpty() && sport.gpsItems != "null") {
                val gpss: MutableList<HealthActivity.Gps> = mGson.fromJson(
                    sport.gpsItems,
                    object : TypeToken<List<HealthActivity.Gps>>() {}.type
                )
                for (gps in gpss) {
                    val h5Gps = H5SportDataBean.GpsBean()
                    h5Gps.accuracy = gps.accuracy
                    h5Gps.distance = gps.offsetkm
                    h5Gps.height = gps.height
                    h5Gps.lat = gps.lat
                    h5Gps.lon = gps.lng
                    h5Gps.time = 0
                    h5Gps.type = gps.type
                    gpsListData.add(h5Gps)
                }
                gps = gpsListData
            }
            gpsKmCard = mutableListOf()
            halfHourse = 0
            healthilySteps = 0
            //心率
            val heartRateDataListData: MutableList<H5SportDataBean.HeartRateDataBean> =
                mutableListOf()
            if (!sport.heartRateItems.isNullOrEmpty() && sport.heartRateItems != "null") {
                val hrs: MutableList<HealthActivity.Hr> = mGson.fromJson(
                    sport.heartRateItems,
                    object : TypeToken<List<HealthActivity.Hr>>() {}.type
                )
                for (hr in hrs) {
                    val hrData = H5SportDataBean.HeartRateDataBean()
                    hrData.hr = hr.hr
                    hrData.time = hr.min
                    heartRateDataListData.add(hrData)
                }
                heartRateData = heartRateDataListData
            }
            // Integer division by 60 truncates each heart-rate zone value, so 125 becomes 2.
            heartTimeExtreme = sport.hrExtreme / 60
            heartTimeFat = sport.hrFat / 60
            heartTimeNotoxygen = sport.hrNotOxygen / 60
            heartTimeOxygen = sport.hrOxygen / 60
            heartTimeWarm = sport.hrWarm / 60
            maxHeartRate = sport.maxHeartRate
            maxSpeed = (sport.maxSpeed * 1f) / 100
            minHeartRate = sport.minHeartRate
            minSpeed = (sport.minSpeed * 1f) / 100
            oxgen = sport.oxygen
            val perKmPaceBeanListData: MutableList<H5SportDataBean.PerKmPaceBean> = mutableListOf()
            if (!sport.perKmPace.isNullOrEmpty() && sport.perKmPace != "null") {
                val kmss: MutableList<HealthActivity.KmSpeed> = mGson.fromJson(
                    sport.perKmPace,
                    object : TypeToken<List<HealthActivity.KmSpeed>>() {}.type
                )
                // Integer division gives the index of the pace entry that gets flagged. For
                // example, 3500 gives index 3 and 800 gives index 0.
                val hasKmIndex = sport.distance / 1000
                for ((index, hr) in kmss.withIndex()) {
                    val kmPace = H5SportDataBean.PerKmPaceBean()
                    kmPace.cadence = hr.stepP
                    // hasKm is 1 only for the entry at hasKmIndex. With distance 3500 the entry at
                    // index 3 is flagged; with 800 the entry at index 0 is flagged, because
                    // distance is under 1000.
                    kmPace.hasKm =
                        if (index == hasKmIndex && (index != 0 || sport.distance < 1000)) 1 else 0
                    kmPace.pace = hr.space
                    kmPace.time = hr.seconde
                    perKmPaceBeanListData.add(kmPace)
                }
                perKmPace = perKmPaceBeanListData
            }
            val perMilePaceBeanListData: MutableList<H5SportDataBean.PerKmPaceBean> = mutableListOf()
            if (!sport.perMiPace.isNullOrEmpty() && sport.perMiPace != "null") {
                val mileList: MutableList<HealthActivity.Mile> = mGson.fromJson(
                    sport.perMiPace,
                    object : TypeToken<List<HealthActivity.Mile>>() {}.type
                )
                // Converts the distance to miles with the kilometre-to-mile factor before
                // truncating. For example, 5000 gives 3.107, so the entry at index 3 is flagged;
                // distances under one mile flag the entry at index 0.
                val hasKmIndex = (sport.distance / 1000.0f * 0.6213712f).toInt()
                for ((index, mile) in mileList.withIndex()) {
                    val mi = H5SportDataBean.PerKmPaceBean()
                    mi.cadence = 0
                    mi.hasKm =
                        if (index == hasKmIndex && (index != 0 || sport.distance / 1000.0f * 0.6213712f < 1)) 1 else 0
                    mi.pace = mile.time.toInt()
                    mi.time = 0
                    perMilePaceBeanListData.add(mi)
                }
                perMilePace = perMilePaceBeanListData
            }
            // The largest pace value is the slowest, so it becomes the minimum pace
            if ((BaseApplication.instance!!.getPreferences().getInt(
                    "unit_type",
                    0
                )) == 0
            ) {
                // With unit_type 0 (also the default when unset) the per-km list is used,
                // otherwise the per-mile list. For example, paces 300, 360 and 330 give minPace
                // 360 and maxPace 300; an empty list sets both to 0.
                val maxPace: H5SportDataBean.PerKmPaceBean? =
                    perKmPaceBeanListData.maxByOrNull { it?.pace ?: 0 }
                minPace = maxPace?.pace ?: 0
                val minPace: H5SportDataBean.PerKmPaceBean? =
                    perKmPaceBeanListData.minByOrNull { it?.pace ?: 0 }
                this.maxPace = minPace?.pace ?: 0
            } else {
                val maxPace: H5SportDataBean.PerKmPaceBean? =
                    perMilePaceBeanListData.maxByOrNull { it?.pace ?: 0 }
                minPace = maxPace?.pace ?: 0
                val minPace: H5SportDataBean.PerKmPaceBean? =
                    perMilePaceBeanListData.minByOrNull { it?.pace ?: 0 }
                this.maxPace = minPace?.pace ?: 0
            }
            restHeartRate = sport.restHeartRate
            runSteps = 0
            sportId = sport.sportId
            // starTime and startTime receive the same formatted start time; the multiplier is a
            // Long literal here.
            starTime = DateUtils.formatTime(sport.startTime * 1000L)
            startTime = DateUtils.formatTime(sport.startTime * 1000L)
            val stepsCadenceBeanListData: MutableList<H5SportDataBean.StepsCadenceBean> =
                mutableListOf()
            // Parses stepsCadence a second time as Step items, taking distance, step and time from
            // them; calorie is fixed at 0.
            if (!sport.stepsCadence.isNullOrEmpty() && sport.stepsCadence != "null") {
                val mileList: MutableList<HealthActivity.Step> = mGson.fromJson(
                    sport.stepsCadence,
                    object : TypeToken<List<HealthActivity.Step>>() {}.type
                )
                for (step in mileList) {
                    val mi = H5SportDataBean.StepsCadenceBean()
                    mi.calorie = 0
                    mi.distance = step.distance
                    mi.step = step.step
                    mi.time = step.min
                    stepsCadenceBeanListData.add(mi)
                }
                stepsCadence = stepsCadenceBeanListData
            }
            totalSteps = sport.totalSteps
            type = sport.type.toString()
            walkingSteps = 0
        }
        return bean
    }

    /**
     * Builds the steps bean, passing the raw items JSON through as detailData and parsing it only
     * to find the largest step count.
     */
    fun toH5Steps(steps: DataSteps?): H5StepsBean<String?> {
        val bean = H5StepsBean<String?>()
        bean.detailData = ""
        if (null == steps) {
            return bean
        }
        bean.avg = steps.avgSteps
        bean.detailData = steps.items
        bean.endDate = steps.date
        bean.startDate = steps.date
        val type = object : TypeToken<List<DBStepDataItem>>() {}.type
        // Falls back to an empty list when parsing yields null, which leaves max at 0.
        val listData: MutableList<DBStepDataItem> = Gson().fromJson(steps.items, type) ?: mutableListOf()
        val stepDataItem = listData.maxByOrNull { it.step }
        bean.max = stepDataItem?.step ?: 0
        bean.min = steps.minSteps
        bean.total = steps.steps
        return bean
    }

    /**
     * Copies the user profile field by field; unlike the other converters it takes a non-null User
     * and has no empty path.
     */
    fun toH5User(user: User): H5UserBean {
        val bean = H5UserBean()
        // The app unit comes from the unit_type preference, defaulting to 0, the same key that
        // chooses the km or mile pace list in the sport converter.
        bean.appUnit = BaseApplication.instance!!.getPreferences().getInt("unit_type", 0)
        // The avatar is blanked whenever UserImpl reports a special user; otherwise it is copied.
        bean.avatar = if (UserImpl.isSpecialUser()) "" else user.avatar
        bean.birthday = user.birthday
        bean.caloriesTarget = user.caloriesTarget
        bean.customerMaxHeartRate = user.customerMaxHeartRate
        bean.distanceTarget = user.distanceTarget
        bean.durationTarget = user.durationTarget
        bean.email = user.email
        bean.height = user.height
        bean.isSyncWeightInfo = user.isSyncWeightInfo
        bean.isUpdateHealthInfo = user.isUpdateHealthInfo
        bean.isUpdateSportInfo = user.isUpdateSportInfo
        bean.isUpdateUserInfo = user.isUpdateUserInfo
        bean.name = user.name
        bean.sex = user.sex
        bean.stepsTarget = user.stepsTarget
        bean.userId = user.userId
        bean.weight = user.weight
        bean.weightTarget = user.weightTarget
        return bean
    }

    /**
     * Builds the weight bean from a LocationRecord, falling back to the current user's profile
     * weight when no record is given.
     */
    fun toH5Weight(weight: LocationRecord?): H5WeightBean<String?> {
        val bean = H5WeightBean<String?>()
        bean.detailData = ""
        // avg and total are set before the null check, so a null record still returns the profile
        // weight, or 0f when no user is stored.
        bean.avg = UserImpl.getCurrentUser()?.weight?.toFloat() ?: 0f
        bean.total = UserImpl.getCurrentUser()?.weight?.toFloat() ?: 0f
        if (weight == null) {
            return bean
        }
        // A present record overrides both values with its latitude field, takes mimeType for both
        // dates and formats timestamp times 1000 as syncTime.
        bean.avg = weight.latitude.toFloat()
        bean.detailData = ""
        bean.endDate = weight.mimeType
        bean.startDate = weight.mimeType
        bean.total = weight.latitude.toFloat()
        bean.syncTime = DateUtils.formatTime(weight.timestamp * 1000)
        return bean
    }
}
