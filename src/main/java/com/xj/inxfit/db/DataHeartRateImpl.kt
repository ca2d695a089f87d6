package com.xj.inxfit.db

import app.log2.Logger
import app.database.helper.DatabaseManager
import app.sport.db.DownloadTask
import com.xj.greendao.dao.DataHeartRateDao
import com.xj.inxfit.h5.bean.H5HeartRateBean
import com.xj.inxfit.h5.utils.H5TransformData

object DataHeartRateImpl {

    private val dao: DataHeartRateDao by lazy {
        DatabaseManager.getInstance().daoSession.dataHeartRateDao
    }

    /**
     * 获取最新的一天数据
     */
    fun getHeartRateLatestDay(date: String): H5HeartRateBean<String?>? {
        var res: H5HeartRateBean<String?>? = null
        try {
            // Same user filter as the distance queries. On failure this logs and returns null.
            val item = getDataHeartRateDao().queryBuilder()
                .where(
                    DataHeartRateDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                    DataHeartRateDao.Properties.Date.eq(date),
                )
                .orderDesc(DataHeartRateDao.Properties.Date).limit(1).build().unique()

            res = H5TransformData.toH5HeartRate(item)
            Logger.w("DataHeartRateImpl", "getHeartRateLatestDay $res")
        } catch (e: Exception) {
            Logger.w("DataHeartRateImpl", "getHeartRateLatestDay 查询失败")
        }
        return res
    }

    fun getDataHeartRateDao(): DataHeartRateDao {
        return dao
    }

    /**
     * The user id is read from the application's stored "user_id", not from the current user. No
     * ordering is applied.
     */
    fun getAllHeartRate(): List<DownloadTask> {
        return (getDataHeartRateDao().queryBuilder()
            .where(
                DataHeartRateDao.Properties.UserId.eq(UserImpl.storedUserId()),
            )
            .list() ?: emptyList<DownloadTask>()) as List<DownloadTask>
    }


    /**
     * The caller supplies the user. With no ordering, limit(1) returns one matching row, or null
     * when none.
     */
    fun getHeartRateByDate(userId: String, date: String): DownloadTask? {
        return getDataHeartRateDao().queryBuilder().where(
            DataHeartRateDao.Properties.UserId.eq(userId),
            DataHeartRateDao.Properties.Date.eq(date),
        ).limit(1).unique()
    }

    /**
     * The current user's row of the given date ("yyyy-MM-dd"), or null when there is none or the
     * query fails.
     */
    fun queryLocalDataWithDate(date: String): DownloadTask? {
        return try {
            getDataHeartRateDao().queryBuilder()
                .where(
                    DataHeartRateDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                    DataHeartRateDao.Properties.Date.eq(date)
                )
                .orderDesc(DataHeartRateDao.Properties.Timestamp)
                .limit(1)
                .build()
                .unique()
        } catch (e: Exception) {
            Logger.writeLog(Logger.appLogDir, "DataHeartRateImpl", "queryLocalDataWithDate 查询失败")
            null
        }
    }

    /** Writes the row; a row with the same key is replaced. */
    fun insertOrReplace(entity: DownloadTask): Long = getDataHeartRateDao().insertOrReplace(entity)

    /**
     * The current user's rows from the given epoch second on (a decimal string), oldest first: the
     * rows not yet sent to Google Fit when the time is the start of the last synced day.
     */
    fun queryDataUnSync(startTime: String): List<DownloadTask> {
        return getDataHeartRateDao().queryBuilder()
            .where(
                DataHeartRateDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                DataHeartRateDao.Properties.Timestamp.ge(startTime.toLong())
            )
            .orderAsc(DataHeartRateDao.Properties.Timestamp)
            .build()
            .list() ?: emptyList()
    }
}
