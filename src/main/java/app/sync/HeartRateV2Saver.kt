/*
 * Converts each daily heart rate V2 record from the watch into a local database row, inserts or
 * replaces it, and then emits the original list downstream. Each row is stamped with the latest
 * device's name and MAC address and the current user's id, falling back to empty strings. A record
 * whose conversion throws is logged and skipped, so one bad day does not stop the others.
 */
package app.sync

import com.teldazo.bean.HealthHeartRateV2
import com.xj.inxfit.db.DataHeartRateV2Impl
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.sync.utils.TransformDataUtils
import app.sport.db.UploadTask as DataHeartRateV2
import app.log2.Logger
import app.common.DateUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import app.util.ConnectManager.toLogString as toDisplayString
import lib.ext.toTimestamp

class HeartRateV2Saver(
    private val heartRates: List<HealthHeartRateV2>?
) : ObservableOnSubscribe<List<HealthHeartRateV2>?> {

    override fun subscribe(it: ObservableEmitter<List<HealthHeartRateV2>?>) {
        Logger.d("SyncWatchDataImpl", "保存今日心率V2到本地 data " + toDisplayString(heartRates))

        heartRates?.forEach {
            try {
                // Start of the record's day built from year, month and day; scaled by 1000 before
                // it goes to formatDate.
                val timestamp = it.year.toTimestamp(it.month, it.day, 0, 0, 0)
                val date = DateUtils.formatDate(timestamp * 1000)
                val heartRate = DataHeartRateV2()
                heartRate.height = it.minHr
                heartRate.width = it.maxHr
                heartRate.size = it.currentHr
                heartRate.mimeType = date
                heartRate.url = DeviceImpl.getLatest()?.name ?: ""
                // The per-item readings are kept as a JSON string.
                heartRate.tag = TransformDataUtils.gson.toJson(it.items)
                heartRate.path = DeviceImpl.getLatest()?.macAddress ?: ""
                heartRate.timestamp = timestamp
                heartRate.name = UserImpl.getCurrentUser()?.userId ?: ""

                // Only items with a measured value count towards the average
                val count = it.items.count { it.maxHr != 0 || it.minHr != 0 }
                var avgHr = 0
                // With no measured items the average stays 0, which also avoids dividing by zero.
                if (count == 0) {
                    heartRate.count = 0
                } else {
                    // Example: items with maxHr/minHr of 80/60, 70/0 and 0/0 give count 2 and sum
                    // 70 + 70 = 140, so the average is 70; integer division truncates.
                    var sum = 0
                    it.items.forEach {
                        if (it.maxHr > 0 && it.minHr > 0) {
                            sum += (it.maxHr + it.minHr) / 2
                        } else if (it.maxHr > 0 && it.minHr == 0) {
                            sum += it.maxHr
                        } else if (it.maxHr == 0 && it.minHr > 0) {
                            sum += it.minHr
                        }
                    }
                    avgHr = sum / count
                    heartRate.count = avgHr
                }
                // The row is the value of the try expression; the catch yields null, so the let
                // below skips the insert.
                heartRate
            } catch (ex: Exception) {
                ex.printStackTrace()
                Logger.d("TransformDataUtils", "tranHeartRateWatchDataToLocal 出错：" + ex.message)
                null
            }?.let { DataHeartRateV2Impl.insertOrReplace(it) }
        }
        // Passes the input list on unchanged so the next stage can run.
        it.onNext(heartRates!!)
    }
}
