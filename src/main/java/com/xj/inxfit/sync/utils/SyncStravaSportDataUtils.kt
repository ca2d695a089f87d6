/*
 * Uploads a queued list of sport records to Strava one at a time, turning each record into a TCX
 * XML file and posting it with the user's stored access token. The queue in sportDataList is
 * walked by index. Each upload's success or error callback calls uploadSportData again, with the
 * next index or the same one, so the sequence runs as a chain of callbacks rather than a loop.
 * uploadFailCount is shared across the chain to limit retries. resetSync clears all three fields
 * once the list is empty or the index runs past its end; isSyncing is only ever cleared in this
 * object.
 */
package com.xj.inxfit.sync.utils

import android.annotation.SuppressLint
import com.teldazo.bean.HealthActivity
import app.rx.applySchedulers
import app.log2.Logger
import api.service.StravaApi
import api.service.StravaService
import app.common.DateUtils
import app.sport.db.DataSport
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.mine.bean.StravaAuthResult
import app.util.ConnectManager
import java.io.File
import java.io.FileWriter
import java.util.Date
import kotlin.random.Random
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * @Describe 同步STRAVA运动记录
 */
object SyncStravaSportDataUtils {

    /**
     * 待上传的运动数据
     */
    var sportDataList: List<DataSport>? = null
    /**
     * Parses each record's heartRateItems JSON into a heart-rate list.
     */
    private val gsonUtil by lazy { Gson() }

    /**
     * 上传失败次数
     */
    var uploadFailCount: Int = 0

    /**
     * 是否在同步中
     */
    var isSyncing: Boolean = false

    /**
     * 循环上传每条数据
     */
    @SuppressLint("CheckResult")
    fun uploadSportData(uploadIndex: Int) {
        // A null or empty queue ends the run at once, whatever index is passed.
        if (sportDataList.isNullOrEmpty()) {
            resetSync()
            return
        }
        // This is the normal end of the chain: with 3 records, the call after the last upload
        // passes index 3 and resets.
        if (uploadIndex < 0 || uploadIndex > sportDataList!!.size - 1) {
            Logger.writeLog(
                Logger.getAppLogDir(),
                "SyncStravaSportDataUtils",
                "数据长度 ${sportDataList?.size} uploadIndex $uploadIndex"
            )
            resetSync()
            return
        }
        val uploadItem = sportDataList!![uploadIndex]
        // Unmapped type codes (7, 8, 10, …) yield an empty string and the record is skipped below.
        val type = when (uploadItem.type) {
            //walking
            1, 2 -> "Walk"
            //running
            3, 4 -> "Run"
            //riding
            5 -> "Bike"
            //yoga
            6 -> "Yoga"
            9 -> "Elliptical"
            else -> ""
        }
        // Skipping moves to the next index with a fresh retry count, so no upload is tried for
        // this record.
        if (type.isEmpty()) {
            Logger.writeLog(
                Logger.getAppLogDir(),
                "SyncStravaSportDataUtils",
                "STRAVA 不支持该数据类型，${uploadItem.type}"
            )
            //STRAVA，跳过
            uploadFailCount = 0
            uploadSportData(uploadIndex + 1)
            return
        }
        val tcxItem = StringBuffer()
            .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
            .append("<TrainingCenterDatabase>\n")
            .append("<Activities>\n")
        // Start time is in seconds; the formatted text is split on its space and rejoined with "T"
        // and a trailing "Z".
        val time = DateUtils.formatDateAll(Date(uploadItem.startTime * 1000L)).split(" ")
        val startTime = time[0] + "T" + time[1] + "Z"
        tcxItem.append("<Activity Sport=\"$type\">\n")
            .append("<Id>$startTime")
            .append("</Id>\n")
            .append("<Lap StartTime=\"$startTime\">\n")
            .append("<Calories>${uploadItem.calorie}</Calories>\n")
            .append("<AverageHeartRateBpm>\n")
            .append("<Value>${uploadItem.avgHeartRate}</Value>\n")
            .append("</AverageHeartRateBpm>\n")
            .append("<MaximumHeartRateBpm>\n")
            .append("<Value>${uploadItem.maxHeartRate}</Value>\n")
            .append("</MaximumHeartRateBpm>\n")
            .append("<Intensity>Active</Intensity>\n")
            .append("<TriggerMethod>Manual</TriggerMethod>\n")

        // Each entry supplies a timestamp in seconds (min) and a heart rate (hr) for one
        // trackpoint.
        val hrList = gsonUtil.fromJson<List<HealthActivity.Hr>>(
            uploadItem.heartRateItems,
            object : TypeToken<List<HealthActivity.Hr>>() {}.type
        )
        val trackItem = java.lang.StringBuffer()
        var distances = 0f
        hrList.forEach {
            var startTime = DateUtils.formatDateAll(Date(it.min * 1000L)).split(" ")
            // The last point's time is replaced by start plus duration, so the track ends when the
            // activity ends.
            if (it.min == hrList[hrList.size - 1].min) {
                startTime =
                    DateUtils.formatDateAll(Date((uploadItem.startTime + uploadItem.duration) * 1000L)).split(" ")
            }
            val time = "${startTime[0]}T${startTime[1]}Z"
            val track = "<Track>" +
                    "<Trackpoint>" +
                    "<Time>$time</Time>" +
                    "<DistanceMeters>$distances</DistanceMeters>" +
                    "<HeartRateBpm><Value>${it.hr}</Value></HeartRateBpm>" +
                    "</Trackpoint>" +
                    "</Track>\n"
            trackItem.append(track)
            // Each trackpoint shows the distance built up before it. With 3 points, point 0 shows
            // 0. A seeded random value in [0, 1) is then added. Point 1 shows that value, then
            // distance is set to the full total. Point 2 shows the full distance.
            if (hrList.size >= 2 && it.min == hrList[hrList.size - 2].min) {
                distances = uploadItem.distance.toFloat()
            } else {
                distances += Random(uploadItem.distance / hrList.size).nextFloat()
            }
        }
        // An empty heart-rate list leaves no trackpoints, so the record is skipped like an
        // unsupported type.
        if (trackItem.isEmpty()) {
            Logger.writeLog(
                Logger.getAppLogDir(),
                "SyncStravaSportDataUtils",
                "该数据结构体为空：${uploadItem.heartRateItems}"
            )
            //该数据结构体为空，跳过
            uploadFailCount = 0
            uploadSportData(uploadIndex + 1)
            return
        }
        tcxItem.append(trackItem)
            .append("</Lap>\n")
            .append("</Activity>\n")
            .append("</Activities>\n")
            .append("</TrainingCenterDatabase>")

        // TCX files are written under the app's files directory in "data/" and named by the
        // current millisecond time.
        val filePath = BaseApplication.instance?.filesDir.toString() + "/data/"
        val dirFile = File(filePath)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        val file = File("$filePath${System.currentTimeMillis()}.tcx")
        file.createNewFile()
        var writer = FileWriter(file.absolutePath, false)
        writer.write(tcxItem.toString().toByteArray(Charsets.UTF_8).toString(Charsets.UTF_8))
        writer.flush()
        writer.close()
        Logger.writeLog(
            Logger.getAppLogDir(),
            "SyncStravaSportDataUtils",
            "生成tcx文件 ${file.absolutePath}"
        )
        // Without a current user or stored Strava auth entry, the method returns without calling
        // resetSync, so the queue and flags stay as they are.
        val user = UserImpl.getCurrentUser() ?: return
        val authEntry = StorageImpl
            .getByKey(user.userId + "strava_data") ?: return
        val result = ConnectManager.fromJson(authEntry.value, StravaAuthResult::class.java)
        if (result != null) {
            val filePart = HashMap<String, RequestBody>()
                .apply {
                    // Putting the filename into the part key makes the multipart header carry both
                    // name="file" and the filename.
                    put(
                        "file" + "\"; filename=\"" + file.name + "",
                        RequestBody.create("*/*".toMediaTypeOrNull(), file)
                    )
                }
            (StravaService.retrofitService as StravaApi)
                .uploadActivity(filePart, type, type, "tcx", result.access_token)
                .applySchedulers()
                .subscribe({
                    // On success, the record's start time is stored per user as the last synced
                    // time.
                    Logger.writeLog(
                        Logger.getAppLogDir(),
                        "SyncStravaSportDataUtils",
                        "STRAVA同步结束"
                    )
                    //本地储存同步成功记录
                    UserImpl.getCurrentUser()?.userId?.let {
                        StorageImpl.put(
                            "sync_sport_time" + it,
                            uploadItem.startTime.toString(),
                            ""
                        )
                    }
                    //上传下一条数据
                    uploadFailCount = 0
                    // The next upload starts before this file is deleted.
                    uploadSportData(uploadIndex + 1)
                    //删除文件
                    file.delete()
                }, {
                    // Retries happen while the count is 0 to 3, so a record is tried five times in
                    // all before its file is deleted and it is skipped. Each retry builds and
                    // writes a new TCX file.
                    if (uploadFailCount > 3) {
                        uploadFailCount = 0
                        //删除文件
                        file.delete()
                        uploadSportData(uploadIndex + 1)
                    } else {
                        //重试上传当前数据
                        uploadSportData(uploadIndex)
                        // The count is raised after the retry call has been made.
                        uploadFailCount++
                    }
                })
        }
    }

    /**
     * 重置同步状态
     */
    fun resetSync() {
        // Ends the run by clearing the syncing flag, the retry count and the queue.
        Logger.writeLog(
            Logger.getAppLogDir(),
            "SyncStravaSportDataUtils",
            "同步STRAVA结束，重置"
        )
        isSyncing = false
        uploadFailCount = 0
        sportDataList = null
    }
}
