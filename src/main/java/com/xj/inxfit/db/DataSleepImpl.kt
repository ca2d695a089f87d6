/*
 * Reads and writes the current user's sleep rows through a lazily created greenDAO DataSleepDao,
 * and turns them into H5 beans for the web layer. Each query filters on the current user's id,
 * except getAllSleep, which uses the stored id. Date bounds compare date strings, so stored dates
 * must sort correctly as text. getSleepRange averages the rows in a range, then lists either one
 * item per row or, for type 4, one summed item per month from a raw SQL query on the same session.
 * getLatestSleep and queryLocalDataWithDate log failures and return null, while the other methods
 * let exceptions reach the caller.
 */
package com.xj.inxfit.db

import app.log2.Logger
import app.sport.db.DataSleep
import app.database.helper.DatabaseManager as DBManger
import com.xj.greendao.dao.DataSleepDao
import com.xj.inxfit.h5.bean.H5SleepBean
import com.xj.inxfit.h5.bean.H5SleepDataItem
import com.xj.inxfit.h5.utils.H5TransformData

object DataSleepImpl {

    /**
     * Built on first access, so the DatabaseManager session must be ready before any DAO query
     * here runs; getDao hands this instance to every DAO query in the object.
     */
    private val mDao: DataSleepDao by lazy { DBManger.getInstance().daoSession.dataSleepDao }

    /**
     * 查询当前用户指定日期的睡眠数据
     */
    fun getLatestSleep(date: String): H5SleepBean<String?>? {
        try {
            // With limit(1) and an exact date match, unique() yields the single row or null.
            // Without a current user, the id filter compares with an empty string instead of
            // dropping the condition.
            val mData: DataSleep? = getDao().queryBuilder().where(
                    DataSleepDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                    DataSleepDao.Properties.Date.eq(date)
            ).orderDesc(DataSleepDao.Properties.Date).limit(1).build().unique()
            // A null row, meaning nothing stored for that date, is passed to toH5Sleep as it is.
            val h5SleepBean = H5TransformData.toH5Sleep(mData)
            Logger.writeLog(
                    Logger.appLogDir,
                    DataSleepImpl::class.java.simpleName,
                    "getSleepLatestDay :${h5SleepBean}"
            )
            return h5SleepBean
        } catch (e: Exception) {
            Logger.writeLog(
                    Logger.appLogDir,
                    DataSleepImpl::class.java.simpleName, "getSleepLatestDay 查询失败 ${e.message}"
            )
            // Any exception from the query, the conversion or the success log ends here as a null
            // result.
            return null
        }
    }

    /**
     * 查询指定范围内的睡眠数据
     * 根据日期范围和类型查询睡眠数据，并计算平均值
     *
     * @param type 统计类型，4表示按月统计，其他表示按日统计
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @return 包含统计结果的H5SleepBean对象
     */
    fun getSleepRange(type: Int, startDate: String, endDate: String): H5SleepBean<List<H5SleepDataItem>> {
        // 查询指定时间段的睡眠数据
        val mData = getDao().queryBuilder().where(
                DataSleepDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                DataSleepDao.Properties.Date.le(endDate),
                DataSleepDao.Properties.Date.ge(startDate)
        ).orderDesc(DataSleepDao.Properties.Date).build().list() ?: emptyList()
        // sleepData is set to an empty list first, so the early return for an empty range still
        // gives the caller a list.
        val result = H5SleepBean<List<H5SleepDataItem>>()
        result.sleepData = emptyList()

        // 如果没有查询到数据，直接返回空结果
        if (mData.isEmpty()) return result

        // 计算各睡眠指标的平均值
        result.dayCount = mData.sumOf { if (it.dayCount > 0) it.dayCount else 0 } / mData.size
        result.dayTotal = mData.sumOf { if (it.dayTotal > 0) it.dayTotal else 0 } / mData.size
        result.endDate = endDate
        result.startDate = startDate
        result.light = mData.sumOf { if (it.light > 0) it.light else 0 } / mData.size
        result.deep = mData.sumOf { if (it.deep > 0) it.deep else 0 } / mData.size
        result.rapid = mData.sumOf { if (it.rapid > 0) it.rapid else 0 } / mData.size
        result.wake = mData.sumOf { if (it.wake > 0) it.wake else 0 } / mData.size
        val temp = arrayListOf<H5SleepDataItem>()

        // 根据类型进行不同的分组统计
        if (type == 4) { // 按月分组统计
            // 构建SQL查询语句，按月份分组汇总数据，用户和日期以参数绑定
            val sql = java.lang.StringBuilder()
            // The sums come first and the month key last, so the cursor below reads them by index
            // 0 to 6. The three ? placeholders are bound in the order user id, startDate, endDate.
            sql.apply {
                append("select ")
                append("sum(").append(DataSleepDao.Properties.Total.columnName).append("),")
                append("sum(").append(DataSleepDao.Properties.DayCount.columnName).append("),")
                append("sum(").append(DataSleepDao.Properties.Light.columnName).append("),")
                append("sum(").append(DataSleepDao.Properties.Deep.columnName).append("),")
                append("sum(").append(DataSleepDao.Properties.Rapid.columnName).append("),")
                append("sum(").append(DataSleepDao.Properties.Wake.columnName).append("),")
                // Cuts each date down to a year-month key, which is both the grouping key and the
                // date given to each item.
                append("strftime('%Y-%m', ").append(DataSleepDao.Properties.Date.columnName)
                        .append(")")
                // The table name is written out here, while the column names come from the DAO
                // properties.
                append(" from ").append("t_data_sleep")
                append(" where ")
                append(DataSleepDao.Properties.UserId.columnName).append("=")
                append("?")
                append(" and ")
                append(DataSleepDao.Properties.Date.columnName).append(">=").append("?")
                append(" and ")
                append(DataSleepDao.Properties.Date.columnName).append("<=").append("?")
                append(" group by strftime('%Y-%m', ").append(DataSleepDao.Properties.Date.columnName)
                        .append(")")
            }
            Logger.writeLog(
                    Logger.appLogDir,
                    DataSleepImpl::class.java.simpleName, "getSleepWithRange" + sql.toString()
            )
            val session = DBManger.getInstance().daoSession
            // This runs on the session's database outside the DAO, with the same user and date
            // bounds as the mData query, and sums those rows again per month.
            val cursor = session.database.rawQuery(
                    sql.toString(),
                    arrayOf(UserImpl.getCurrentUser()?.userId ?: "", startDate, endDate)
            )
            // One item per month that has rows; months with no rows produce no item.
            while (cursor.moveToNext()) {
                // Column 0 is the summed Total column, which the averages above do not use; it
                // becomes the item's total.
                val total: Int = cursor.getInt(0)
                val dayCount: Int = cursor.getInt(1)
                val light: Int = cursor.getInt(2)
                val deep: Int = cursor.getInt(3)
                val rapid: Int = cursor.getInt(4)
                val wake: Int = cursor.getInt(5)
                val date = cursor.getString(6)
                val item = H5SleepDataItem(
                        date,
                        total,
                        dayCount,
                        light,
                        deep,
                        rapid,
                        wake,
                )
                temp.add(item)
            }
            cursor.close()
        } else {
            // 按天统计，转换原始数据格式
            mData.forEach {
                // Rows keep the newest-date-first order of mData, so the items come out in that
                // order too.
                val item = H5SleepDataItem(
                        it.date,
                        it.total,
                        it.dayCount,
                        it.light,
                        it.deep,
                        it.rapid,
                        it.wake,
                )
                temp.add(item)
            }
        }
        result.sleepData = temp
        return result
    }

    fun getAllSleep(): List<DataSleep> {
        // This filters by the stored "user_id" string rather than UserImpl.getCurrentUser(), and
        // applies no date filter or ordering.
        return getDao().queryBuilder().where(
                DataSleepDao.Properties.UserId.eq(
                        UserImpl.storedUserId()
                )
        ).list() ?: emptyList()
    }

    fun getDao(): DataSleepDao {
        return mDao
    }

    /**
     * The current user's row of the given date ("yyyy-MM-dd"), or null when there is none or the
     * query fails.
     */
    fun queryLocalDataWithDate(date: String): DataSleep? {
        // A date can have several rows; ordering by Timestamp descending with limit(1) picks the
        // latest one.
        return try {
            getDao().queryBuilder()
                .where(
                    DataSleepDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                    DataSleepDao.Properties.Date.eq(date)
                )
                .orderDesc(DataSleepDao.Properties.Timestamp)
                .limit(1)
                .build()
                .unique()
        } catch (e: Exception) {
            Logger.writeLog(Logger.appLogDir, "DataSleepImpl", "queryLocalDataWithDate 查询失败")
            null
        }
    }

    /** Writes the row; a row with the same key is replaced. */
    fun insertOrReplace(entity: DataSleep): Long = getDao().insertOrReplace(entity)

    /**
     * The current user's rows from the given epoch second on (a decimal string), oldest first: the
     * rows not yet sent to Google Fit when the time is the start of the last synced day.
     */
    fun queryDataUnSync(startTime: String): List<DataSleep> {
        // startTime must parse as a Long. Otherwise toLong throws NumberFormatException before the
        // query runs, and nothing here catches it.
        return getDao().queryBuilder()
            .where(
                DataSleepDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                DataSleepDao.Properties.Timestamp.ge(startTime.toLong())
            )
            .orderAsc(DataSleepDao.Properties.Timestamp)
            .build()
            .list() ?: emptyList()
    }
}
