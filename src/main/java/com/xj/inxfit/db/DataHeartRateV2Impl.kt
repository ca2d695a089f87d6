package com.xj.inxfit.db

import app.log2.Logger
import app.database.helper.DatabaseManager
import app.sport.db.UploadTask
import com.xj.greendao.dao.DataHeartRateV2Dao
import com.xj.inxfit.h5.bean.H5HeartRateBean
import com.xj.inxfit.h5.utils.H5TransformData

object DataHeartRateV2Impl {

    private val dao: DataHeartRateV2Dao by lazy {
        DatabaseManager.getInstance().daoSession.dataHeartRateV2Dao
    }

    fun getDataHeartRateV2Dao(): DataHeartRateV2Dao {
        return dao
    }

    /**
     * 获取最新的一天数据
     */
    fun getHeartRateV2H5(date: String): H5HeartRateBean<String?>? {
        var res: H5HeartRateBean<String?>? = null
        try {
            // Queries the V2 heart-rate table, with the same current-user filter and the same
            // null-on-failure handling.
            val item = getDataHeartRateV2Dao().queryBuilder()
                .where(
                    DataHeartRateV2Dao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                    DataHeartRateV2Dao.Properties.Date.eq(date),
                )
                .orderDesc(DataHeartRateV2Dao.Properties.Date).limit(1).build().unique()

            res = H5TransformData.toH5HeartRateV2(item)
            Logger.w("DataHeartRateV2Impl", "getHeartRateV2H5 $res")
        } catch (e: Exception) {
            Logger.w("DataHeartRateV2Impl", "getHeartRateV2H5 查询失败")
        }
        return res
    }

    /**
     * The caller supplies the user. limit(1) keeps unique() to a single row, or null when the date
     * has no data.
     */
    fun getHeartRateV2ByDate(userId: String, date: String): UploadTask? {
        return getDataHeartRateV2Dao().queryBuilder().where(
            DataHeartRateV2Dao.Properties.UserId.eq(userId),
            DataHeartRateV2Dao.Properties.Date.eq(date),
        ).limit(1).unique()
    }

    /**
     * The current user's row of the given date ("yyyy-MM-dd"), or null when there is none or the
     * query fails.
     */
    fun queryLocalDataWithDate(date: String): UploadTask? {
        return try {
            getDataHeartRateV2Dao().queryBuilder()
                .where(
                    DataHeartRateV2Dao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                    DataHeartRateV2Dao.Properties.Date.eq(date)
                )
                .orderDesc(DataHeartRateV2Dao.Properties.Timestamp)
                .limit(1)
                .build()
                .unique()
        } catch (e: Exception) {
            Logger.writeLog(Logger.appLogDir, "DataHeartRateV2Impl", "queryLocalDataWithDate 查询失败")
            null
        }
    }

    /** Writes the row; a row with the same key is replaced. */
    fun insertOrReplace(entity: UploadTask): Long = getDataHeartRateV2Dao().insertOrReplace(entity)

    /**
     * The current user's rows from the given epoch second on (a decimal string), oldest first: the
     * rows not yet sent to Google Fit when the time is the start of the last synced day.
     */
    fun queryDataUnSync(startTime: String): List<UploadTask> {
        return getDataHeartRateV2Dao().queryBuilder()
            .where(
                DataHeartRateV2Dao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                DataHeartRateV2Dao.Properties.Timestamp.ge(startTime.toLong())
            )
            .orderAsc(DataHeartRateV2Dao.Properties.Timestamp)
            .build()
            .list() ?: emptyList()
    }
}
