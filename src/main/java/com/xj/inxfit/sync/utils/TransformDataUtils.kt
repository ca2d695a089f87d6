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

/**
 * Converts sync request models into local database rows. Each converter logs any exception and
 * returns null instead of throwing. Millisecond timestamps become seconds unless noted.
 */
object TransformDataUtils {

     /**
      * Builds one day's blood oxygen record. Each sample's datetime drops to seconds, e.g.
      * 1700000000123 becomes 1700000000.
      */
     @JvmStatic
     fun convertBloodOxygen(userId: String, serveBloodOxygen: RequestIntBloodOxygen): BloodOxygenRecord? {

        return try {
            val localBloodOxygen = BloodOxygenRecord()
            localBloodOxygen.userId = userId
            val oxgens: MutableList<HealthOxgenBlood.Item> = ArrayList() // 血氧数据list

            serveBloodOxygen.items.forEach {
                oxgens.add(HealthOxgenBlood.Item().apply {
                    time = it.datetime / 1000 //时间(second)
                    value = it.value
                    max = it.max
                    min = it.min
                })
            }
            localBloodOxygen.itemsJson = gson.toJson(oxgens)
            // Unlike convertSleep, dayTime here stays in milliseconds.
            val dayTime = DateFormatUtils.stringToDate(serveBloodOxygen.date).time
            localBloodOxygen.dayTime = dayTime  //时间戳(毫秒)
            localBloodOxygen.count = serveBloodOxygen.count
            // Mac and deviceId come from the latest device at conversion time, or are empty when
            // there is none.
            localBloodOxygen.mac = DeviceImpl.getLatest()?.mac ?: ""
            localBloodOxygen.deviceId = DeviceImpl.getLatest()?.deviceId ?: ""
            localBloodOxygen.date = serveBloodOxygen.date //格式化日期
            localBloodOxygen.avg = serveBloodOxygen.avg
            localBloodOxygen.max = serveBloodOxygen.max
            localBloodOxygen.min = serveBloodOxygen.min
            localBloodOxygen.last = serveBloodOxygen.last
            localBloodOxygen.synced = true
            localBloodOxygen
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.writeLog(Logger.appLogDir, "TransformDataUtils", "tranBloodServeDataToLocal 出错：${e.message}")
            null
        }
    }


     @JvmStatic
     fun convertSleep(userId: String,serveSleep: RequestSleep): DataSleep? {
        return try {
            val localSleep = DataSleep()
            localSleep.wakeTime = serveSleep.valueWake //清醒时长
            localSleep.userId = userId
            // The total is the sum of the four stages, e.g. 30 wake + 90 deep + 10 active + 200
            // light = 330. sleepTime holds the same value.
            localSleep.totalTime = serveSleep.valueWake + serveSleep.valueDeep + serveSleep.valueActive + serveSleep.valueLight //睡眠总长度=深睡+清醒+活动+浅睡
            localSleep.activeTime = serveSleep.valueActive //活动时长
            localSleep.mac = DeviceImpl.getLatest()?.mac ?: ""
            localSleep.lightTime = serveSleep.valueLight //浅睡时长
            localSleep.deviceId = DeviceImpl.getLatest()?.deviceId ?: ""
            localSleep.deepTime = serveSleep.valueDeep //深睡时长
            localSleep.sleepTime = serveSleep.valueWake + serveSleep.valueDeep + serveSleep.valueActive + serveSleep.valueLight //睡眠总长度=深睡+清醒+活动+浅睡
            localSleep.segmentCount = serveSleep.items.size //片段数
            // Sleep dayTime is stored in seconds, not milliseconds.
            localSleep.dayTime = DateFormatUtils.stringToDate(serveSleep.date).time / 1000
            localSleep.beginTime = serveSleep.beginDate / 1000 //睡眠开始时间戳
            localSleep.endTime = serveSleep.endDate / 1000 //睡眠结束时间戳
            //睡眠数据
            val lessDetails = serveSleep.items.map {
                val dataSleepLessDetails = DBSleepDataItem()
                dataSleepLessDetails.beginDate = it.beginDate / 1000
                dataSleepLessDetails.details = it.details
                dataSleepLessDetails
            }
            localSleep.detailsJson = gson.toJson(lessDetails)
            localSleep.date = serveSleep.date
            localSleep.synced = true
            localSleep
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.writeLog(Logger.appLogDir, "TransformDataUtils", "tranSleepServeDataToLocal 出错：${e.message}")
            null
        }
    }

     @JvmStatic
     fun convertSport(userId: String,serveSport: RequestSport): DataSport? {
        return try {
            val localSport = DataSport()
            localSport.beginTime = serveSport.beginDate / 1000
            //步频
            val steps = mutableListOf<HealthActivity.Step>()
            // When a list is null or empty, its JSON field is left unset.
            if (serveSport.steps != null && serveSport.steps!!.isNotEmpty()) {
                serveSport.steps!!.forEach {
                    steps.add(HealthActivity.Step().apply {
                        distance = it.distance
                        min = it.datetime / 1000
                        step = it.value
                    })
                }
                localSport.stepsJson = gson.toJson(steps)
            }
            //每一英里用时
            val miles = mutableListOf<HealthActivity.Mile>()
            if (serveSport.miles != null && serveSport.miles!!.isNotEmpty()) {
                serveSport.miles!!.forEach {
                    miles.add(HealthActivity.Mile().apply {
                        time = it.value
                    })
                }
                localSport.milesJson = gson.toJson(miles)
            }
            //获取每公里配速
            val kms = mutableListOf<HealthActivity.KmSpeed>()
            if (serveSport.kms != null && serveSport.kms!!.isNotEmpty()) {
                serveSport.kms!!.forEach {
                    kms.add(HealthActivity.KmSpeed().apply {
                        space = it.value
                    })
                }
                localSport.kmSpeedsJson = gson.toJson(kms)
                //最小公里配速
                localSport.minKmSpace = serveSport.kms!!.minByOrNull { it.value }?.value ?: 0
                //最大公里配速
                localSport.maxKmSpace = serveSport.kms!!.maxByOrNull { it.value }?.value ?: 0
            }
            //平均配速
            localSport.avgSpace = serveSport.avgSpace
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
            localSport.avgStepP = serveSport.avgStepP
            //平均心率
            localSport.avgHr = serveSport.avgHr
            //平均步幅
            localSport.avgStepF = serveSport.avgStepF
            //按天保存
            localSport.date = DateFormatUtils.formatDate(serveSport.beginDate)
            //设备id
            localSport.deviceId = DeviceImpl.getLatest()?.deviceId ?: ""
            //运动距离
            localSport.distance = serveSport.distance
            //运动时长
            localSport.duration = serveSport.duration
            //运动结束时间
            localSport.endTime = serveSport.endDate / 1000
            localSport.mac = DeviceImpl.getLatest()?.mac ?: ""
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
                        // kmLat/kmLng and lat/lng receive the same coordinates.
                        kmLat = it.lat
                        kmLng = it.lng
                        lat = it.lat
                        lng = it.lng
                        min = it.datetime / 1000
                        type = it.type
                        offsetkm = it.offsetkm
                    })
                }
                localSport.gpsJson = gson.toJson(gps)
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
                // Serialized before the sort, so hrsJson keeps the incoming sample order.
                localSport.hrsJson = gson.toJson(heartRates)
                // The first sample's interval starts at the sport's begin time, in seconds.
                var timeCopy = localSport.beginTime

                if (heartRates.size > 1) {
                    // Deltas are taken from the previous sample's time, so sorting keeps every one
                    // non-negative.
                    heartRates.sortBy { it.min }
                }
                // Indexes 1 to 4 are the lower bounds of fat-burn, aerobic, anaerobic and extreme.
                // Anything below index 1 counts as warm-up, and anything not matched earlier falls
                // to extreme.
                val heartRateZones = HeartRateZones.calcHeartRateZones()
                Logger.writeLog(Logger.appLogDir, "TransformDataUtils", "tranSportServeDataToLocal计算的心率区间：${heartRateZones.contentToString()}")

                var qySumSecond = 0L  // 热身总秒
                var zhSumSecond = 0L  // 燃脂总秒
                var yySumSecond = 0L   // 有氧总秒
                var wySumSecond = 0L //无氧总秒
                var jdSumSecond = 0L //极度总秒
                // Each sample is charged with the seconds since the previous one. With zones
                // [_,100,120,140,160] and begin 1000, hr 95 at 1060 adds 60 s to warm-up, then hr
                // 130 at 1120 adds 60 s to aerobic.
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
                localSport.warmUpSeconds = qySumSecond
                localSport.fatBurnSeconds = zhSumSecond
                localSport.aerobicSeconds = yySumSecond
                localSport.anaerobicSeconds = wySumSecond
                localSport.extremeSeconds = jdSumSecond
                // Max and min are taken from the raw incoming values, not the sorted copy.
                localSport.maxHr = serveSport.hrs!!.maxByOrNull { it.value }?.value ?: 0
                localSport.minHr = serveSport.hrs!!.minByOrNull { it.value }?.value ?: 0
            }
            //距离上次运动距离
            localSport.lastDistance = 0
            localSport.calorie = serveSport.calorie
            //步数
            localSport.step = serveSport.step
            localSport.synced = true
            localSport
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.writeLog(Logger.appLogDir, "TransformDataUtils", "tranSportServeDataToLocal 出错：${e.message}")
            null
        }
    }

    /**
     * A single Gson instance shared by all converters, created on first use.
     */
    @JvmStatic
    val gson: Gson by lazy { Gson() }

}
