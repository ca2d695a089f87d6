/*
 * Reads and writes sport rows through a lazily created greenDAO DataSportDao, and turns a matched
 * row into an H5 bean. getSportData matches the current user's id, sportId, type and exact start
 * and end times, logs the converted bean, and returns null when anything throws.
 */
package com.xj.inxfit.db

import app.log2.Logger
import app.sport.db.DataSport
import app.database.helper.DatabaseManager as DBManger
import com.xj.greendao.dao.DataSportDao
import com.xj.inxfit.h5.bean.H5SportDataBean
import com.xj.inxfit.h5.utils.H5TransformData

object DataSportImpl {

    /**
     * Created on first access through getDao, so the database session must be ready by then.
     */
    private val mDao: DataSportDao by lazy { DBManger.getInstance().daoSession.dataSportDao }

    /**
     * 按运动id、类型和起止时间查询当前用户的运动数据
     */
    fun getSportData(sportId: String, type: Int, startTime: Long, endTime: Long): H5SportDataBean? {
        try {
            // All five conditions must match exactly. limit(1) means unique() sees at most one
            // row, so it returns the first match or null.
            val mData: DataSport? = getDao().queryBuilder().where(
                DataSportDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                DataSportDao.Properties.SportId.eq(sportId),
                DataSportDao.Properties.Type.eq(type),
                DataSportDao.Properties.StartTime.eq(startTime),
                DataSportDao.Properties.EndTime.eq(endTime)
            ).limit(1).build().unique()
            val sportData = H5TransformData.toH5SportData(mData)
            Logger.writeLog(
                Logger.appLogDir,
                DataSportImpl::class.java.simpleName,
                "getSportDataByDate :${sportData}"
            )
            return sportData
        } catch (e: Exception) {
            Logger.writeLog(
                Logger.appLogDir,
                DataSportImpl::class.java.simpleName, "getSportDataByDate 查询失败:${e.message}"
            )
            // Failures of the query, the conversion or the log all end here as null.
            return null
        }
    }

    fun getDao(): DataSportDao {
        return mDao
    }

    /** Writes the row; a row with the same key is replaced. */
    fun insertOrReplace(entity: DataSport): Long = getDao().insertOrReplace(entity)
}
