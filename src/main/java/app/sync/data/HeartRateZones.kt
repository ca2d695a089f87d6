/*
 * Returns five heart-rate zone thresholds at 50 to 90 percent of max heart rate. The max is the
 * user's custom value or, when that is 0 or there is no user, 220 minus age. Any exception is
 * logged and yields five zeros.
 */
package app.sync.data

import app.common.DateUtils
import app.log2.Logger
import com.xj.inxfit.db.UserImpl

object HeartRateZones {
    fun calcHeartRateZones() = try {
        val maxHeartRate = (UserImpl.getCurrentUser()?.customerMaxHeartRate ?: 0).let {
            if (it == 0) {
                220 - DateUtils.getAge(UserImpl.getCurrentUser()?.birthday)
            } else {
                it
            }
        }
        // Example: a max of 190 gives 95, 114, 133, 152 and 171; toInt truncates any fraction.
        doubleArrayOf(
            maxHeartRate * 0.5,
            maxHeartRate * 0.6,
            maxHeartRate * 0.7,
            maxHeartRate * 0.8,
            maxHeartRate * 0.9
        ).map {
            it.toInt()
        }.toIntArray()
    } catch (e: Exception) {
        Logger.writeLog(Logger.appLogDir, "SyncUtils", "calcHeartRateRange 计算错误")
        intArrayOf(0, 0, 0, 0, 0)
    }
}
