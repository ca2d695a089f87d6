/*
 * Loads the current user's sport records, newest first, into
 * SyncStravaSportDataUtils.sportDataList. The records start from local midnight of the stored
 * sync_sport_time. It then starts the Strava upload, or resets sync when Strava is not authorized.
 * The work runs only when something subscribes, as StravaAuthCallback does after a token refresh
 * succeeds. A missing user, a missing stored entry or a failed query each leave an empty list
 * rather than null, so the upload step always receives a list.
 */
package app.sync.data

import app.text.TextBuilders
import app.log2.Logger
import app.sport.db.DataSport
import com.xj.greendao.dao.DataSportDao
import com.xj.inxfit.db.DataSportImpl
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.bean.BleParam
import com.xj.inxfit.sync.utils.SyncStravaSportDataUtils
import com.xj.inxfit.utils.DataShareUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.Calendar

object LoadUnsyncedSportTask : ObservableOnSubscribe<BleParam> {

    override fun subscribe(observer: ObservableEmitter<BleParam>) {
        SyncStravaSportDataUtils.sportDataList =
            UserImpl.getCurrentUser()?.userId?.let { userId ->
                TextBuilders.loadStorageEntry("sync_sport_time", userId, StorageImpl)?.run {
                    // The stored sync time is in seconds; start from the beginning of that hour
                    val instance = Calendar.getInstance()
                    instance.timeInMillis = value.toLong() * 1000
                    // Zeroing the hour, minute and second moves the time back to local midnight of
                    // that day; a stored time 13:30 past midnight rolls back 13.5 hours.
                    instance[Calendar.HOUR_OF_DAY] = 0
                    instance[Calendar.MINUTE] = 0
                    instance[Calendar.SECOND] = 0
                    val date = (instance.timeInMillis / 1000).toString()
                    val list: List<DataSport>? = try {
                        val currentUserId = UserImpl.getCurrentUser()?.userId ?: ""
                        val result = DataSportImpl.getDao().queryBuilder()
                            .where(
                                DataSportDao.Properties.UserId.eq(currentUserId),
                                DataSportDao.Properties.StartTime.ge(date)
                            )
                            .orderDesc(DataSportDao.Properties.StartTime).build().list() ?: listOf()
                        Logger.writeLog(Logger.appLogDir, "DataSportImpl", "queryLocalDataWithDate: $result")
                        result
                    } catch (e: Exception) {
                        Logger.writeLog(Logger.appLogDir, "DataSportImpl", "queryDataUnSync 查询失败")
                        null
                    }
                    Logger.writeLog(
                        Logger.appLogDir,
                        "SyncStravaSportDataUtils",
                        "获取未上传的运动数据 ${list?.size ?: 0}条数据"
                    )
                    list ?: listOf()
                } ?: listOf()
            } ?: listOf()
        // The list is assigned before this check, so it is replaced even when sync is reset.
        if (!DataShareUtils.isStravaAuthorized()) {
            Logger.writeLog(Logger.appLogDir, "SyncStravaSportDataUtils", "STRAVA 未授权")
            SyncStravaSportDataUtils.resetSync()
        } else {
            SyncStravaSportDataUtils.uploadSportData(0)
        }
    }
}
