/*
 * Consumes the server response to a watch data download. On a failed response it clears isSyncing,
 * migrates visitor data and schedules a refresh no sooner than one second after the request began.
 * On success it converts each record category (steps, calories, distance, two heart-rate forms,
 * blood oxygen, sleep, sport, weight) and writes the results to local storage. It then sets
 * serve_has_sync, migrates visitor data, clears isSyncing and posts refresh events. The private
 * converters below turn one server record into one local entity and catch their own exceptions,
 * returning null on any failure.
 */
package app.sync

import app.common.DateUtils as DateFormatUtils
import app.log2.Logger
import app.sport.db.RecordItem as DataCalories
import app.sport.db.MediaRecord as DataDistance
import app.sport.db.DownloadTask as DataHeartRate
import app.sport.db.UploadTask as DataHeartRateV2
import app.sport.db.DataSteps
import app.sport.db.LocationRecord as DataWeight
import com.teldazo.bean.HealthHeartRateItem
import com.teldazo.bean.HealthHeartRateItemV2
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.db.DataBloodOxygenImpl
import com.xj.inxfit.db.DataCaloriesImpl
import com.xj.inxfit.db.DataDistanceImpl
import com.xj.inxfit.db.DataHeartRateImpl
import com.xj.inxfit.db.DataHeartRateV2Impl
import com.xj.inxfit.db.DataSleepImpl
import com.xj.inxfit.db.DataSportImpl
import com.xj.inxfit.db.DataStepsImpl
import com.xj.inxfit.db.DataWeightImpl
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.mine.bean.EventBusBean
import com.xj.inxfit.sync.model.DBCaloriesDataItem
import com.xj.inxfit.sync.model.DBDistanceDataItem
import com.xj.inxfit.sync.model.DBStepDataItem
import com.xj.inxfit.sync.model.RequestFloatBasic
import com.xj.inxfit.sync.model.RequestHeartRate
import com.xj.inxfit.sync.model.RequestHeartRateV2
import com.xj.inxfit.sync.model.RequestIntBasic
import com.xj.inxfit.sync.model.RequestWeight
import com.xj.inxfit.sync.model.ServeWatchData
import com.xj.inxfit.sync.utils.TransformDataUtils
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 同步成功回调，将服务端返回的连续步数、卡路里、里程、心率等数据写入本地数据库 */
class SyncSuccessHandler(
    private val startTime: Long
) : Consumer<HttpModel<ServeWatchData>> {
    override fun accept(t: HttpModel<ServeWatchData>) {
        // A failed response skips every write and leaves serve_has_sync unset, so the next
        // automatic startSync call fetches the three-month range again.
        if (!t.isSuccess) {
            ServeDataSyncer.isSyncing = false
            VisitorDataSync.instance.migrateVisitorData()
            Logger.e("SyncServeDataImpl", "syncServeData 从服务器获取手表数据失败：${t.code},${t.msg}")
            // 刷新状态至少保持 1 秒
            val endTime = System.currentTimeMillis() - startTime
            // Same minimum-one-second rule as the error handler: 250 ms elapsed gives a 750 ms
            // delay. Unlike that handler, no foreground check is made here.
            ServeDataSyncer.mainHandler.postDelayed(
                ServeRefreshRunnable,
                1000L - if (endTime >= 1000L) 1000L else endTime
            )
            return
        }

        // userNo from the response body becomes the user id on every converted record, while the
        // targets are read from UserImpl.getCurrentUser().
        val data = t.results
        // Each converter returns null when it throws, so a malformed record is logged and skipped
        // while the rest of the list is still written.
        for (dbContinuousStepsData in data.steps) {
            val dataSteps = tranStepServeDataToLocal(data.userNo, dbContinuousStepsData)
            if (null != dataSteps) {
                DataStepsImpl.insertOrReplace(dataSteps)
            }
        }

        for (dbContinuousCalorieData in data.calories) {
            val dataCalories = tranCaloriesServeDataToLocal(data.userNo, dbContinuousCalorieData)
            if (null != dataCalories) {
                DataCaloriesImpl.insertOrReplace(dataCalories)
            }
        }

        for (dbContinuousDistanceData in data.distances) {
            val dataDistance = tranDistanceServeDataToLocal(data.userNo, dbContinuousDistanceData)
            if (null != dataDistance) {
                DataDistanceImpl.insertOrReplace(dataDistance)
            }
        }

        // The V1 and V2 heart-rate lists are written independently, each with its own converter
        // and store.
        for (dbHeartRateV1 in data.heartRates) {
            val heartRateBean = tranHeartRateServeDataToLocal(data.userNo, dbHeartRateV1)
            if (null != heartRateBean) {
                DataHeartRateImpl.insertOrReplace(heartRateBean)
            }
        }

        for (dbHeartRateV2 in data.heartRates2) {
            val heartRateBean = tranHeartRateV2ServeDataToLocal(data.userNo, dbHeartRateV2)
            if (null != heartRateBean) {
                DataHeartRateV2Impl.insertOrReplace(heartRateBean)
            }
        }

        // Blood oxygen, sleep and sport records are converted by TransformDataUtils instead of the
        // converters in this file, with the same skip-on-null rule.
        for (dbBloodOxygenData in data.bloodOxygens) {
            val item = TransformDataUtils.convertBloodOxygen(data.userNo, dbBloodOxygenData)
            if (null != item) {
                DataBloodOxygenImpl.insertOrReplace(item)
            }
        }

        for (dbSleepData in data.sleeps) {
            val sleepData = TransformDataUtils.convertSleep(data.userNo, dbSleepData)
            if (null != sleepData) {
                DataSleepImpl.insertOrReplace(sleepData)
            }
        }

        for (dbSportData in data.sports) {
            val dataSportBean = TransformDataUtils.convertSport(data.userNo, dbSportData)
            if (null != dataSportBean) {
                DataSportImpl.insertOrReplace(dataSportBean)
            }
        }

        for (dbWeightData in data.weights) {
            val location = tranWeightServeDataToLocal(data.userNo, dbWeightData)
            DataWeightImpl.saveWeight(location)
        }

        // 本轮同步完成，更新同步状态
        BaseApplication.instance!!.preferences
            .putBoolean("serve_has_sync", true)
            .flush()

        // Visitor data migration runs after the server rows are written. The failure path above
        // and SyncErrorHandler also call it before finishing.
        VisitorDataSync.instance.migrateVisitorData()
        // The flag is cleared before the refresh event is posted, so it is already false when the
        // event goes out.
        ServeDataSyncer.isSyncing = false
        EventBus.getDefault().post(EventBusBean.ServeDataRefresh(0))
        // 手动同步时，记录本次同步完成的时间
        if (ServeDataSyncer.manualSync) {
            // The time is formatted to the minute in the device locale, stored under the user_id
            // preference value followed by sync_server_time, and sent with the refresh event.
            // manualSync is not cleared here; it keeps its value until startSync assigns it again.
            val nowTime = Date()
            val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
            val t = sdf.format(nowTime)
            // If preferences is null, the store is skipped but the event carrying the time is
            // still posted.
            BaseApplication.instance?.preferences?.let { preferences ->
                StorageImpl.put(preferences.getString("user_id") + "sync_server_time", t, "")
            }
            EventBus.getDefault().post(EventBusBean.ServeDataRefresh(3, t))
        }
    }
}

/** 服务端步数数据转换为本地步数记录，转换失败时返回 null */
private fun tranStepServeDataToLocal(userId: String, serverSteps: RequestIntBasic): DataSteps? {
    // Builds the step row. Each server point becomes a JSON item of seconds and step value, and
    // the day's sum, average, max and min come from the server aggregates. For example, a point at
    // 90500 ms is stored with time 90, because integer division drops the remainder.
    return try {
        val dataSteps = DataSteps()
        dataSteps.userId = userId
        // getLatest is called twice in every converter. With no device, both the MAC and the name
        // become empty strings.
        dataSteps.macAddress = DeviceImpl.getLatest()?.macAddress ?: ""
        dataSteps.deviceName = DeviceImpl.getLatest()?.name ?: ""
        val serveStepsList = serverSteps.items
        val stepList = ArrayList<DBStepDataItem>()
        for (stepItem in serveStepsList) {
            val item = DBStepDataItem()
            item.time = stepItem.datetime / 1000
            item.step = stepItem.value
            stepList.add(item)
        }
        dataSteps.items = TransformDataUtils.gson.toJson(stepList)
        // timestamp is the parsed day string in seconds. An exception here or anywhere above falls
        // into the catch, and the record is skipped.
        dataSteps.timestamp = DateFormatUtils.stringToDate(serverSteps.date).time / 1000
        // Falls back to 8000 when there is no current user or its target is null.
        dataSteps.stepsTarget = UserImpl.getCurrentUser()?.stepsTarget ?: 8000
        dataSteps.date = serverSteps.date
        dataSteps.avgSteps = serverSteps.avg
        dataSteps.maxSteps = serverSteps.max
        dataSteps.steps = serverSteps.sum
        dataSteps.minSteps = serverSteps.min
        dataSteps.isUpdate = true
        dataSteps
    } catch (e: Exception) {
        e.printStackTrace()
        Logger.e("TransformDataUtils", "tranStepServeDataToLocal 出错：${e.message}")
        null
    }
}

/** 服务端卡路里数据转换为本地卡路里记录，转换失败时返回 null */
private fun tranCaloriesServeDataToLocal(userId: String, serverCalories: RequestFloatBasic): DataCalories? {
    // Same shape as the step conversion, stored in a RecordItem: user id in name, MAC in path,
    // device name in url, JSON items in tag and the day string in mimeType.
    return try {
        val dataCalories = DataCalories()
        dataCalories.name = userId
        dataCalories.path = DeviceImpl.getLatest()?.macAddress ?: ""
        dataCalories.url = DeviceImpl.getLatest()?.name ?: ""
        val serveCalList = serverCalories.items
        val calorieList = ArrayList<DBCaloriesDataItem>()
        for (calorieItem in serveCalList) {
            val item = DBCaloriesDataItem()
            item.datetime = calorieItem.datetime / 1000
            item.calorie = calorieItem.value
            calorieList.add(item)
        }
        dataCalories.tag = TransformDataUtils.gson.toJson(calorieList)
        dataCalories.timestamp = DateFormatUtils.stringToDate(serverCalories.date).time / 1000
        dataCalories.mimeType = serverCalories.date
        // The sum is truncated, not rounded, so 123.9 becomes 123. The calorie target falls back
        // to 500.
        dataCalories.width = serverCalories.sum.toInt()
        dataCalories.height = UserImpl.getCurrentUser()?.caloriesTarget ?: 500
        dataCalories.enabled = true
        dataCalories
    } catch (e: Exception) {
        e.printStackTrace()
        Logger.e("TransformDataUtils", "tranCaloriesServeDataToLocal 出错：${e.message}")
        null
    }
}

/** 服务端里程数据转换为本地里程记录，转换失败时返回 null */
private fun tranDistanceServeDataToLocal(userId: String, serveDistance: RequestFloatBasic): DataDistance? {
    // Mapping matches the calorie converter. In addition, the day's max is truncated into height,
    // and the distance target (default 3000) goes into size.
    return try {
        val dataDistance = DataDistance()
        dataDistance.name = userId
        dataDistance.path = DeviceImpl.getLatest()?.macAddress ?: ""
        dataDistance.url = DeviceImpl.getLatest()?.name ?: ""
        val serveDistanceList = serveDistance.items
        val distanceList = ArrayList<DBDistanceDataItem>()
        for (distanceItem in serveDistanceList) {
            val item = DBDistanceDataItem()
            item.datetime = distanceItem.datetime / 1000
            item.distance = distanceItem.value
            distanceList.add(item)
        }
        dataDistance.tag = TransformDataUtils.gson.toJson(distanceList)
        dataDistance.timestamp = DateFormatUtils.stringToDate(serveDistance.date).time / 1000
        dataDistance.height = serveDistance.max.toInt()
        dataDistance.size = UserImpl.getCurrentUser()?.distanceTarget ?: 3000
        dataDistance.mimeType = serveDistance.date
        dataDistance.width = serveDistance.sum.toInt()
        dataDistance.enabled = true
        dataDistance
    } catch (e: Exception) {
        e.printStackTrace()
        Logger.e("TransformDataUtils", "tranDistanceServeDataToLocal 出错：${e.message}")
        null
    }
}

/** 服务端心率数据转换为本地心率记录，转换失败时返回 null */
private fun tranHeartRateServeDataToLocal(userId: String, serveHeartRate: RequestHeartRate): DataHeartRate? {
    // Each heart-rate point keeps a single value. rest goes into duration, and avg, max and min go
    // into count, width and height.
    return try {
        val dataHeartRate = DataHeartRate()
        val serveHrList = serveHeartRate.items
        val hrList = ArrayList<HealthHeartRateItem>()
        for (hrItem in serveHrList) {
            val item = HealthHeartRateItem()
            item.time = hrItem.datetime / 1000
            item.hr = hrItem.value
            hrList.add(item)
        }
        dataHeartRate.tag = TransformDataUtils.gson.toJson(hrList)
        dataHeartRate.name = userId
        dataHeartRate.timestamp = DateFormatUtils.stringToDate(serveHeartRate.date).time / 1000
        dataHeartRate.duration = serveHeartRate.rest
        dataHeartRate.path = DeviceImpl.getLatest()?.macAddress ?: ""
        dataHeartRate.url = DeviceImpl.getLatest()?.name ?: ""
        dataHeartRate.mimeType = serveHeartRate.date
        dataHeartRate.count = serveHeartRate.avg
        dataHeartRate.width = serveHeartRate.max
        dataHeartRate.height = serveHeartRate.min
        dataHeartRate.enabled = true
        dataHeartRate
    } catch (e: Exception) {
        e.printStackTrace()
        Logger.e("TransformDataUtils", "tranHeartRateServeDataToLocal 出错：${e.message}")
        null
    }
}

/** 服务端 V2 心率数据转换为本地 V2 心率记录，转换失败时返回 null */
private fun tranHeartRateV2ServeDataToLocal(userId: String, serveHeartRate: RequestHeartRateV2): DataHeartRateV2? {
    // V2 points carry a min and a max per time instead of one value. rest goes into rotation, and
    // currentHr goes into size.
    return try {
        val dataHeartRate = DataHeartRateV2()
        val serveHrList = serveHeartRate.items
        val hrList = ArrayList<HealthHeartRateItemV2>()
        for (hrItem in serveHrList) {
            val item = HealthHeartRateItemV2()
            item.time = hrItem.datetime / 1000
            item.minHr = hrItem.min
            item.maxHr = hrItem.max
            hrList.add(item)
        }
        dataHeartRate.tag = TransformDataUtils.gson.toJson(hrList)
        dataHeartRate.name = userId
        dataHeartRate.timestamp = DateFormatUtils.stringToDate(serveHeartRate.date).time / 1000
        dataHeartRate.rotation = serveHeartRate.rest
        dataHeartRate.path = DeviceImpl.getLatest()?.macAddress ?: ""
        dataHeartRate.url = DeviceImpl.getLatest()?.name ?: ""
        dataHeartRate.mimeType = serveHeartRate.date
        dataHeartRate.width = serveHeartRate.max
        dataHeartRate.height = serveHeartRate.min
        dataHeartRate.size = serveHeartRate.currentHr
        dataHeartRate.count = serveHeartRate.avg
        dataHeartRate.enabled = true
        dataHeartRate
    } catch (e: Exception) {
        e.printStackTrace()
        Logger.e("TransformDataUtils", "tranHeartRateV2ServeDataToLocal 出错：${e.message}")
        null
    }
}

/** 服务端体重数据转换为本地体重记录，转换失败时返回 null */
private fun tranWeightServeDataToLocal(userId: String, serveWeight: RequestWeight): DataWeight? {
    // Builds one weight reading per record, with no item list. value goes into latitude and the
    // weight target (default 0.0) into longitude. The raw datetime is passed to formatTimestamp
    // for mimeType, and datetime / 1000 is stored as timestamp.
    return try {
        val dataWeight = DataWeight()
        dataWeight.latitude = serveWeight.value
        dataWeight.mimeType = DateFormatUtils.formatTimestamp(serveWeight.datetime)
        dataWeight.url = DeviceImpl.getLatest()?.name ?: ""
        dataWeight.path = DeviceImpl.getLatest()?.macAddress ?: ""
        dataWeight.timestamp = serveWeight.datetime / 1000
        dataWeight.name = userId
        dataWeight.longitude = UserImpl.getCurrentUser()?.weightTarget ?: 0.0
        dataWeight.enabled = true
        dataWeight
    } catch (e: Exception) {
        e.printStackTrace()
        Logger.e("TransformDataUtils", "tranWeightServeDataToLocal 出错：${e.message}")
        null
    }
}
