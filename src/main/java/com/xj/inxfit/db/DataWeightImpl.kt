/*
 * Reads and writes the current user's weight rows, stored as LocationRecord entities in a lazily
 * created DataWeightDao, and shapes them into beans for the H5 layer. In the range summary and the
 * daily list the value is read from latitude and the day label from mimeType, while the monthly
 * SQL averages the Weight column. Rows are written only by saveWeight. The other methods query by
 * date, by date range or by timestamp, each filtered on the current user's id, or on an empty id
 * when no user is signed in.
 */
package com.xj.inxfit.db

import app.log2.Logger
import app.common.NumberUtils
import app.database.helper.DatabaseManager as DBManger
import app.sport.db.LocationRecord
import com.xj.greendao.dao.DataWeightDao
import com.xj.inxfit.h5.bean.H5WeightBean
import com.xj.inxfit.h5.utils.H5TransformData

object DataWeightImpl {

    /**
     * Created on first use; every method here reads or writes through it.
     */
    private val mDao: DataWeightDao by lazy {
        DBManger.getInstance().daoSession.dataWeightDao
    }

    /**
     * 获取指定条件的表中最近一天的数据
     */
    fun getLatestDayWeight(date: String): H5WeightBean<String?>? {
        try {
            // The limit keeps unique() to one row. The log lines use the tag "DataStepsImpl".
            val queryAll = getDataWeightDao().queryBuilder().where(
                DataWeightDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                DataWeightDao.Properties.Date.eq(date)
            ).orderDesc(DataWeightDao.Properties.Date)
                .limit(1).build().unique()
            val info2 = H5TransformData.toH5Weight(queryAll)
            Logger.writeCloseableLog(Logger.appLogDir, "DataStepsImpl", "getWeightLatestDay:$info2")
            return info2
        } catch (e: Exception) {
            Logger.writeCloseableLog(Logger.appLogDir, "DataStepsImpl", "getWeightLatestDay 查询失败")
            return null
        }
    }

    /**
     * 获取对应user在时间区间的体重
     */
    fun getWeightWithRange(type: Int, startDate: String, endDate: String): H5WeightBean<List<HashMap<String, Any>>> {
        // Unlike the steps range query, there is no value filter here, so rows whose latitude is
        // zero or negative are still returned and counted.
        val queryAll = getDataWeightDao().queryBuilder().where(
            DataWeightDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
            DataWeightDao.Properties.Date.le(endDate), DataWeightDao.Properties.Date.ge(startDate)
        ).orderDesc(DataWeightDao.Properties.Date)
            .build().list() ?: emptyList()

        val infoData = H5WeightBean<List<HashMap<String, Any>>>()
        infoData.detailData = emptyList()
        if (queryAll.isEmpty()) {
            return infoData
        }

        // Non-positive values add 0 but still count in queryAll.size: values 70.0 and 0.0 give a
        // total of 70.0 and an average of 35.0 before rounding.
        var total = 0.0
        queryAll.let { list ->
            list.forEach {
                total += if (it.latitude > 0) it.latitude else 0.0
            }
        }

        // The empty check above keeps the divisor non-zero; 70.0, 71.5 and 72.0 give 213.5 / 3 ≈
        // 71.17 before roundToOneDecimalFloat.
        infoData.avg = NumberUtils.roundToOneDecimalFloat(total / queryAll.size)
        infoData.endDate = endDate
        infoData.startDate = startDate
        // max and min range over all rows, non-positive ones included.
        infoData.max = queryAll.maxByOrNull { it.latitude }?.latitude?.toFloat() ?: 0f
        infoData.min = queryAll.minByOrNull { it.latitude }?.latitude?.toFloat() ?: 0f

        var temp = 0.0
        queryAll.let { list ->
            list.forEach {
                temp += if (it.latitude > 0) it.latitude else 0.0
            }
        }

        infoData.total = NumberUtils.roundToOneDecimalFloat(temp)

        var ms: MutableList<HashMap<String, Any>> = mutableListOf()

        // Type 4 returns one map per month, with the Weight column averaged by SQL instead of the
        // latitude values used above.
        if (type == 4) {//按月汇总
            val sql = StringBuilder().let { sb ->
                sb.append("select ")
                sb.append("avg(${DataWeightDao.Properties.Weight.columnName}),")
                sb.append("strftime('%Y-%m', ${DataWeightDao.Properties.Date.columnName})")
                sb.append(" from t_data_weight")
                sb.append(" where ${DataWeightDao.Properties.UserId.columnName}=?")
                sb.append(" and ${DataWeightDao.Properties.Date.columnName}>=?")
                sb.append(" and ${DataWeightDao.Properties.Date.columnName}<=?")
                sb.append(" group by strftime('%Y-%m', ${DataWeightDao.Properties.Date.columnName})")
                sb
            }

            Logger.writeCloseableLog(
                Logger.appLogDir, "DataStepsImpl",
                StringBuilder().apply {
                    append("getWeightWithRange:")
                    append(sql.toString())
                }.toString()
            )

            // The placeholders take user id, start date and end date in that order; column 0 is
            // the monthly average and column 1 the "YYYY-MM" key from strftime. The cursor is
            // closed after all rows are read.
            DBManger.getInstance().daoSession.database.rawQuery(
                sql.toString(),
                arrayOf(UserImpl.getCurrentUser()?.userId ?: "", startDate, endDate)
            ).apply {
                while (moveToNext()) {
                    ms.add(
                        hashMapOf(
                            "date" to getString(1),
                            "val" to getDouble(0)
                        )
                    )
                }
            }.close()
        } else {
            // The daily maps keep the query's newest-first date order.
            queryAll.forEach {
                ms.add(hashMapOf("date" to it.mimeType, "val" to it.latitude))
            }
        }

        infoData.detailData = ms
        return infoData
    }

    /**
     * A null record is ignored; otherwise a row with the same key is replaced.
     */
    fun saveWeight(wd: LocationRecord?) {
        wd?.let {
            mDao.insertOrReplace(it)
        }
    }

    fun getDataWeightDao(): DataWeightDao {
        return mDao
    }

    /**
     * The current user's row of the given date ("yyyy-MM-dd"), or null when there is none or the
     * query fails.
     */
    fun queryLocalDataWithDate(date: String): LocationRecord? {
        // A failure in the query is logged and gives null, the same result as no matching row.
        return try {
            getDataWeightDao().queryBuilder()
                .where(
                    DataWeightDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                    DataWeightDao.Properties.Date.eq(date)
                )
                .orderDesc(DataWeightDao.Properties.Timestamp)
                .limit(1)
                .build()
                .unique()
        } catch (e: Exception) {
            Logger.writeLog(Logger.appLogDir, "DataWeightImpl", "queryLocalDataWithDate 查询失败")
            null
        }
    }

    /**
     * The current user's rows from the given epoch second on (a decimal string), oldest first: the
     * rows not yet sent to Google Fit when the time is the start of the last synced day.
     */
    fun queryDataUnSync(startTime: String): List<LocationRecord> {
        // startTime must be a decimal string; toLong() throws NumberFormatException otherwise, and
        // nothing here catches it.
        return getDataWeightDao().queryBuilder()
            .where(
                DataWeightDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                DataWeightDao.Properties.Timestamp.ge(startTime.toLong())
            )
            .orderAsc(DataWeightDao.Properties.Timestamp)
            .build()
            .list() ?: emptyList()
    }
}
