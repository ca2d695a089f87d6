/*
 * Reads and writes the current user's daily step rows through a lazily created greenDAO
 * DataStepsDao, and shapes them into beans for the H5 layer. Most queries filter on the current
 * user's id, falling back to an empty id when no user is signed in, so with no user they match
 * only rows saved with an empty id. Watch records come in through saveWatchStepsToLocal, which
 * builds one row per record and writes it with insertOrReplace. The read methods then look rows up
 * by exact date, by date range or by timestamp. No state is kept beside the DAO itself.
 */
package com.xj.inxfit.db

import app.log2.Logger
import app.common.DateUtils
import app.database.helper.DatabaseManager as DBManger
import app.sport.db.DataSteps
import com.teldazo.bean.HealthSport
import com.xj.greendao.dao.DataStepsDao
import com.xj.inxfit.h5.bean.H5DetailDataItem
import com.xj.inxfit.h5.bean.H5StepsBean
import com.xj.inxfit.h5.utils.H5TransformData
import com.xj.inxfit.sync.model.DBStepDataItem
import com.xj.inxfit.sync.utils.TransformDataUtils
import app.util.toJson
import app.util.ConnectManager.toTimestamp as toMillis

/**
 * 用户的运动步数表记录
 */
object DataStepsImpl {

    /**
     * Created on first use, so the database manager must be ready before any method here runs;
     * every method reads or writes through this one DAO.
     */
    private val mDao: DataStepsDao by lazy {
        DBManger.getInstance().daoSession.dataStepsDao
    }

    /**
     * 获取指定条件的表中最近一天的数据
     */
    fun getStepsLatestDay(date: String): H5StepsBean<String?>? {
        try {
            // limit(1) keeps unique() to at most one row; when several rows share the date, the
            // one with the latest timestamp wins. A null row is passed on to toH5Steps as it is.
            val data = getDataStepsDao().queryBuilder().where(
                DataStepsDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                DataStepsDao.Properties.Date.eq(date)
            ).orderDesc(DataStepsDao.Properties.Timestamp).limit(1).build().unique()
            val info2 = H5TransformData.toH5Steps(data)
            Logger.writeCloseableLog(Logger.appLogDir, "DataStepsImpl", "getStepsLatestDay: $info2")
            return info2
        } catch (e: Exception) {
            // A failure in the query, the transform or the log call ends up here and gives null.
            Logger.writeCloseableLog(Logger.appLogDir, "DataStepsImpl", "getStepsLatestDay 查询失败")
            return null
        }
    }

    /**
     * 获取对应user在时间区间的步数统计
     */
    fun getStepsWithRange(type: Int, startDate: String, endDate: String): H5StepsBean<List<H5DetailDataItem>> {
        // The date bounds are inclusive string comparisons, so they order correctly only if Date
        // strings sort like their dates, as "yyyy-MM-dd" does. Rows with zero steps are left out,
        // so they count in neither the average nor the detail list.
        val queryAll = getDataStepsDao().queryBuilder().where(
            DataStepsDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
            DataStepsDao.Properties.Steps.gt(0),
            DataStepsDao.Properties.Date.le(endDate),
            DataStepsDao.Properties.Date.ge(startDate)
        ).orderDesc(DataStepsDao.Properties.Date)
            .build().list() ?: emptyList()

        val infoData = H5StepsBean<List<H5DetailDataItem>>()
        infoData.detailData = emptyList()
        // Returning here also keeps the divisor of the average below from being zero.
        if (queryAll.isEmpty()) {
            return infoData
        }

        var total = 0
        queryAll.let { list ->
            list.forEach { it ->
                total += if (it.steps > 0) it.steps else 0
            }
        }

        // Integer division truncates: 25000 steps over 3 rows gives 8333.
        infoData.avg = (total / queryAll.size)
        infoData.endDate = endDate
        infoData.startDate = startDate
        // max and min come from the filtered rows, so min is at least 1 whenever rows exist.
        infoData.max = queryAll.maxByOrNull { it.steps }?.steps ?: 0
        infoData.min = queryAll.minByOrNull { it.steps }?.steps ?: 0

        var temp = 0
        queryAll.let { list ->
            list.forEach {
                temp += if (it.steps > 0) it.steps else 0
            }
        }

        // temp is summed the same way as total, so both hold the same value.
        infoData.total = temp

        var ms: MutableList<H5DetailDataItem> = mutableListOf()

        // Type 4 replaces the per-day list with one item per calendar month, built by raw SQL over
        // the same filters as the query above.
        if (type == 4) {//按月汇总
            val sql = StringBuilder().let { sb ->
                sb.append("select ")
                sb.append("sum(${DataStepsDao.Properties.Steps.columnName}),")
                // strftime has to parse the Date column, so the month key exists only for values
                // SQLite's date functions can read; for other values it is NULL.
                sb.append("strftime('%Y-%m', ${DataStepsDao.Properties.Date.columnName})")
                sb.append(" from t_data_day_steps")
                sb.append(" where ${DataStepsDao.Properties.UserId.columnName}=?")
                sb.append(" and ${DataStepsDao.Properties.Steps.columnName}>0")
                sb.append(" and ${DataStepsDao.Properties.Date.columnName}>=?")
                sb.append(" and ${DataStepsDao.Properties.Date.columnName}<=?")
                sb.append(" group by strftime('%Y-%m', ${DataStepsDao.Properties.Date.columnName})")
                sb
            }
            Logger.writeCloseableLog(
                Logger.appLogDir, "DataStepsImpl",
                StringBuilder().apply {
                    append("getStepsWithRange:")
                    append(sql.toString())
                }.toString()
            )

            // The three arguments fill the placeholders in order: user id, start date, end date.
            // Column 0 is the month's sum and column 1 its "YYYY-MM" key; two rows of one month
            // with 5000 and 3000 steps give one item with 8000. The cursor is closed after all
            // rows are read.
            DBManger.getInstance().daoSession.database.rawQuery(
                sql.toString(),
                arrayOf(UserImpl.getCurrentUser()?.userId ?: "", startDate, endDate)
            ).apply {
                while (moveToNext()) {
                    ms.add(
                        H5DetailDataItem(
                            getString(1),
                            getInt(0)
                        )
                    )
                }
            }.close()
        } else {
            // Other types keep one item per day, newest date first, as the query ordered them.
            queryAll.forEach {
                ms.add(H5DetailDataItem(it.date, it.steps))
            }
        }

        infoData.detailData = ms
        Logger.writeCloseableLog(Logger.appLogDir, "DataStepsImpl", "getStepsWithRange${infoData.toString()}")
        return infoData
    }

    /**
     * Unlike the other reads, this one filters on UserImpl.storedUserId() and has no date filter
     * or ordering.
     */
    fun getAllSteps(): List<DataSteps> {
        return getDataStepsDao().queryBuilder()
            .where(DataStepsDao.Properties.UserId.eq(UserImpl.storedUserId()))
            .list() ?: emptyList()
    }

    /**
     * 在本地数据库查询指定天的（24小时）步数统计
     */
    fun queryStepsByDate(date: String): DataSteps? {
        try {
            // Rows are matched on the exact date string; the limit keeps unique() to one row.
            val data = getDataStepsDao()
                .queryBuilder()
                .where(
                    DataStepsDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                    DataStepsDao.Properties.Date.eq(date)
                )
                .orderDesc(DataStepsDao.Properties.Date).limit(1).build().unique()
            if (data != null) {
                Logger.writeCloseableLog(Logger.appLogDir, "DataStepsImpl", "queryLocalDataWithDate: ${data.toJson()}")
            } else {
                Logger.writeCloseableLog(Logger.appLogDir, "DataStepsImpl", "queryLocalDataWithDate: 数据是空的")
            }
            return data
        } catch (e: Exception) {
            Logger.writeCloseableLog(Logger.appLogDir, "DataStepsImpl", "queryLocalDataWithDate 查询失败")
            return null
        }
    }

    /**
     *  存储手环端传输过来的步数
     *  先保存到本地
     */
    fun saveWatchStepsToLocal(stepsData: List<HealthSport>?) {
        // Null or empty input writes nothing.
        if (stepsData.isNullOrEmpty()) return

        stepsData.forEach {
            // res is set back to null when building the row fails, so that record is skipped and
            // the loop goes on with the next one.
            var res: DataSteps? = null
            try {
                res = DataSteps()
                //获取时间戳
                val timeStamp = toMillis(it.year, it.month, it.day, it.hour, it.minute, 0)

                // The code treats timeStamp as seconds: it is multiplied by 1000 for formatDate,
                // and item times are offset from it in seconds.
                val date = DateUtils.formatDate(timeStamp * 1000)
                // The average below uses integer division over these items, so it truncates, and
                // an empty list throws there; the catch turns that into a skipped record.
                val data = it.items
                // Item i is stamped i hours after the record start: the item at index 2 gets
                // timeStamp + 7200.
                val itemList = data.mapIndexed { index, mtkSportItem ->
                    DBStepDataItem().apply {
                        step = mtkSportItem.step
                        time = timeStamp + index * 60 * 60/*每个数据代表的累加的秒数*/
                    }
                }
                //存体在json内
                res.items = TransformDataUtils.gson.toJson(itemList)
                //最小步数
                res.minSteps = data.minByOrNull { it.step }?.step ?: 0
                //最大步数
                res.maxSteps = data.maxByOrNull { it.step }?.step ?: 0
                //平均步数
                res.avgSteps = data.map { mtk -> mtk.step }.sum() / data.size
                //日期
                res.date = date
                //设备mac地址
                res.macAddress = DeviceImpl.getLatest()?.macAddress ?: ""
                //设备名
                res.deviceName = DeviceImpl.getLatest()?.name ?: ""
                //步数
                res.steps = data.map { mtk -> mtk.step }.sum()
                //步数目标
                res.stepsTarget = UserImpl.getCurrentUser()?.stepsTarget ?: 8000
                //时间戳
                res.timestamp = timeStamp
                //用户ID
                res.userId = UserImpl.getCurrentUser()?.userId ?: ""
            } catch (e: Exception) {
                res = null
                e.printStackTrace()
                Logger.writeCloseableLog(
                    Logger.appLogDir, "TransformDataUtils",
                    StringBuilder().apply {
                        append("tranStepsWatchDataToLocal 出错：")
                        append(e.message)
                    }.toString()
                )
            }
            // insertOrReplace overwrites a row with the same key, so a record that is saved again
            // replaces its row instead of adding a second one.
            res?.let { data ->
                mDao.insertOrReplace(data)
            }
        }
    }

    /**
     * Gives callers the same lazily created DAO that every query here uses.
     */
    fun getDataStepsDao(): DataStepsDao {
        return mDao
    }

    /**
     * The current user's row of the given date ("yyyy-MM-dd"), or null when there is none or the
     * query fails.
     */
    fun queryLocalDataWithDate(date: String): DataSteps? {
        // Same lookup as queryStepsByDate, but only failures are logged, through writeLog.
        return try {
            getDataStepsDao().queryBuilder()
                .where(
                    DataStepsDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                    DataStepsDao.Properties.Date.eq(date)
                )
                .orderDesc(DataStepsDao.Properties.Timestamp)
                .limit(1)
                .build()
                .unique()
        } catch (e: Exception) {
            Logger.writeLog(Logger.appLogDir, "DataStepsImpl", "queryLocalDataWithDate 查询失败")
            null
        }
    }

    /** Writes the row; a row with the same key is replaced. */
    fun insertOrReplace(entity: DataSteps): Long = getDataStepsDao().insertOrReplace(entity)

    /**
     * The current user's rows from the given epoch second on (a decimal string), oldest first: the
     * rows not yet sent to Google Fit when the time is the start of the last synced day.
     */
    fun queryDataUnSync(startTime: String): List<DataSteps> {
        // toLong() runs before the query and throws NumberFormatException on a non-numeric string;
        // nothing here catches it.
        return getDataStepsDao().queryBuilder()
            .where(
                DataStepsDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                DataStepsDao.Properties.Timestamp.ge(startTime.toLong())
            )
            .orderAsc(DataStepsDao.Properties.Timestamp)
            .build()
            .list() ?: emptyList()
    }
}
