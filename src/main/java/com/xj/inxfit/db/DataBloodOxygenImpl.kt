/*
 * Singleton that stores and reads per-user blood oxygen records through a lazily created DAO.
 * insertBloodOxygen turns each device reading into one record. It derives the min, max, average,
 * count and last value from the reading's own fields or its items, then writes the record with
 * insertOrReplace. Most reads filter by the current user's id, using an empty string when no user
 * is signed in. The range read computes totals in memory and, for rangeType 4, runs raw SQL to
 * group min and max by month. Single-row queries and per-reading conversions log failures and
 * yield null instead of throwing.
 */
package com.xj.inxfit.db

import app.log2.Logger.appLogDir
import app.log2.Logger.writeLog
import app.common.formatDateTime
import app.log2.Logger
import app.sport.db.BloodOxygenRecord
import app.database.helper.DatabaseManager as DBManger
import com.teldazo.bean.HealthOxgenBlood
import com.xj.greendao.dao.DataBloodOxygenDao
import com.xj.inxfit.h5.bean.H5BloodOxygenBean
import com.xj.inxfit.h5.bean.H5DetailDataItem
import com.xj.inxfit.h5.utils.H5TransformData
import com.xj.inxfit.sync.utils.TransformDataUtils
import kotlin.math.max
import app.util.ConnectManager.toTimestamp

object DataBloodOxygenImpl {
    /**
     * The DAO is taken from the database session on first use, so the session must exist before
     * any method here runs.
     */
    private val mDao: DataBloodOxygenDao by lazy {
        DBManger.getInstance().daoSession.dataBloodOxygenDao
    }

    /**
     * Exposes the same lazily created DAO instance.
     */
    val dao: DataBloodOxygenDao
        get() = mDao

    /**
     * 获取用户指定日期最新的一条血氧数据，查询失败时返回 null
     */
    fun getLatestBloodOxygen(date: String): H5BloodOxygenBean<String?>? = try {
        // limit(1) keeps unique() from seeing more than one matching row, and the row is then
        // handed to the H5 converter.
        val result = dao.queryBuilder()
            .where(
                DataBloodOxygenDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId.orEmpty()),
                DataBloodOxygenDao.Properties.Date.eq(date)
            )
            .orderDesc(DataBloodOxygenDao.Properties.Date).limit(1)
            .build().unique().run { H5TransformData.toH5BloodOxygen(this) }
        writeLog(appLogDir, "DataBloodOxygenImpl", "getBloodOxygenLatestDay:$result")
        result
    } catch (e: Exception) {
        writeLog(appLogDir, "DataBloodOxygenImpl", "getBloodOxygenLatestDay 查询失败")
        null
    }

    /**
     * 获取日期范围内的血氧统计数据，rangeType 为 4 时明细按月汇总
     */
    fun getBloodOxygenInRange(rangeType: Int, startDate: String, endDate: String): H5BloodOxygenBean<List<H5DetailDataItem>> {
        //范围内所有血氧记录
        val rangeRecord: List<BloodOxygenRecord> = dao.queryBuilder()
            .where(
                DataBloodOxygenDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId.orEmpty()),
                DataBloodOxygenDao.Properties.Date.le(endDate),
                DataBloodOxygenDao.Properties.Date.ge(startDate),
            )
            .orderDesc(DataBloodOxygenDao.Properties.Date).build().list() ?: emptyList()
        // bloodData starts empty, so an empty range returns a bean with no detail rows and the
        // remaining fields left at their defaults.
        val rangeData = H5BloodOxygenBean<List<H5DetailDataItem>>()
        rangeData.bloodData = emptyList()
        if (rangeRecord.isEmpty()) return rangeData
        //平均值
        rangeData.average = rangeRecord.sumOf { max(it.average, 0) } / rangeRecord.size
        rangeData.endDate = endDate
        rangeData.startDate = startDate
        //最大值
        rangeData.max = rangeRecord.maxByOrNull { it.max }?.max ?: 0
        //最小值
        rangeData.min = rangeRecord.minByOrNull { it.min }?.min ?: 0
        //测量次数
        rangeData.measureNum = rangeRecord.sumOf { max(it.measureNum, 0) }
        val detail = mutableListOf<H5DetailDataItem>()
        // rangeType 4 yields one detail row per month; any other value yields one row per record,
        // newest date first.
        when (rangeType) {
            4 -> {
                // Selects the smallest min, the largest max and the year-month of the date,
                // filtered by user and inclusive date range and grouped per month. strftime only
                // groups dates that SQLite can parse. The table name is written literally and must
                // match the DAO's table.
                val sql = StringBuilder("select ").append("min(")
                    .append(DataBloodOxygenDao.Properties.MinBloodOxygen.columnName).append("),").append("max(")
                    .append(DataBloodOxygenDao.Properties.MaxBloodOxygen.columnName).append("),").append("strftime('%Y-%m', ")
                    .append(DataBloodOxygenDao.Properties.Date.columnName).append(")").append(" from ").append("t_data_blood_oxygen")
                    .append(" where ")
                    .append(DataBloodOxygenDao.Properties.UserId.columnName).append("=?").append(" and ")
                    .append(DataBloodOxygenDao.Properties.Date.columnName).append(">=?").append(" and ")
                    .append(DataBloodOxygenDao.Properties.Date.columnName).append("<=?")
                    .append(" group by strftime('%Y-%m', ").append(DataBloodOxygenDao.Properties.Date.columnName).append(")")
                writeLog(appLogDir, "DataBloodOxygenImpl", "getBloodOxygenWithRange$sql")
                // The three arguments bind to the three ? placeholders in order: user id,
                // startDate, endDate.
                val cursor = DBManger.getInstance().daoSession.database.rawQuery(
                    sql.toString(),
                    arrayOf(UserImpl.getCurrentUser()?.userId.orEmpty(), startDate, endDate)
                )
                // Column 2 holds the month, column 0 the min and column 1 the max, matching the
                // (date, min, max) order used in the other branch.
                while (cursor.moveToNext()) {
                    detail.add(
                        H5DetailDataItem(
                            cursor.getString(2),
                            cursor.getInt(0),
                            cursor.getInt(1)
                        )
                    )
                }
                cursor.close()
            }

            else -> rangeRecord.forEach { detail.add(H5DetailDataItem(it.date, it.min, it.max)) }
        }
        rangeData.bloodData = detail
        return rangeData
    }

    /**
     * 获取用户所有血氧数据
     */
    fun getUserBloodOxygenList() =
        dao.queryBuilder().where(DataBloodOxygenDao.Properties.UserId.eq(UserImpl.storedUserId()))
            .list() ?: emptyList()

    /**
     * 插入血氧数据
     */
    fun insertBloodOxygen(list: List<HealthOxgenBlood>?) {
        // A null list does nothing. Each reading converts on its own, so one failing reading does
        // not stop the rest.
        list?.forEach { it ->
            val oxygenData = try {
                BloodOxygenRecord().also { oxygenData ->
                    val timestamp = toTimestamp(it.year, it.month, it.day, it.hour, it.minute, 0)
                    val time = formatDateTime(timestamp * 1000)
                    //最小值
                    oxygenData.min = if (it.minValue > 0) it.minValue else it.items.minByOrNull { item -> item.value }?.value ?: 0
                    //最大值
                    oxygenData.max = if (it.maxValue > 0) it.maxValue else it.items.maxByOrNull { item -> item.value }?.value ?: 0
                    //平均值
                    if (it.maxValue <= 0 && it.minValue <= 0) {
                        // With no device min or max, the average is the mean of the item values:
                        // 96, 98 and 97 give 97. An empty items list divides by zero, so that
                        // reading is skipped through the catch below.
                        oxygenData.average = it.items.sumOf { item -> item.value } / it.items.size
                    } else {
                        // Items with both max and min at 0 are dropped. Each remaining item counts
                        // as the midpoint, or as whichever side is non-zero: (99,95) gives 97 and
                        // (98,0) gives 98, so the average is 195 / 2 = 97.
                        val itemsFilter = it.items.filter { item -> !(item.max == 0 && item.min == 0) }
                        if (itemsFilter.isEmpty()) oxygenData.average = 0
                        else oxygenData.average = itemsFilter.sumOf { item ->
                            if (item.max > 0 && item.min > 0) (item.max + item.min) / 2
                            else if (item.max > 0 && item.min == 0) item.max
                            else if (item.max == 0 && item.min > 0) item.min
                            else 0
                        } / itemsFilter.size
                    }
                    //日期
                    oxygenData.date = time
                    // Uses the latest device's MAC and name, or empty strings when there is none.
                    oxygenData.deviceMac = DeviceImpl.getLatest()?.macAddress ?: ""
                    oxygenData.deviceName = DeviceImpl.getLatest()?.name ?: ""
                    //测量数量
                    oxygenData.measureNum = if (it.count > 0) it.count else it.items.size
                    // Stores the unscaled value from toTimestamp, the same value that was
                    // multiplied by 1000 before formatting the date.
                    oxygenData.timestamp = timestamp
                    // The raw items are kept as JSON alongside the derived values.
                    oxygenData.itemsJson = TransformDataUtils.gson.toJson(it.items)
                    oxygenData.userId = UserImpl.getCurrentUser()?.userId.orEmpty()
                    //最后一次血氧数据
                    oxygenData.lastValue = if (it.lastValue > 0) it.lastValue else if (it.items.isNotEmpty()) it.items.last().value else 0
                }
            } catch (e: Exception) {
                // The reading is logged and becomes null, so nothing is written for it.
                e.printStackTrace()
                writeLog(appLogDir, "TransformDataUtils", "tranBloodWatchDataToLocal报错：${e.message}")
                null
            }
            // A record with an existing key overwrites the stored row.
            oxygenData?.run { dao.insertOrReplace(this) }
        }
    }

    /**
     * The current user's row of the given date ("yyyy-MM-dd"), or null when there is none or the
     * query fails.
     */
    fun queryLocalDataWithDate(date: String): BloodOxygenRecord? {
        // Orders by timestamp instead of date and returns the stored record without H5 conversion.
        return try {
            dao.queryBuilder()
                .where(
                    DataBloodOxygenDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                    DataBloodOxygenDao.Properties.Date.eq(date)
                )
                .orderDesc(DataBloodOxygenDao.Properties.Timestamp)
                .limit(1)
                .build()
                .unique()
        } catch (e: Exception) {
            // Any query failure, including more than one row reaching unique(), ends here.
            Logger.writeLog(Logger.appLogDir, "DataBloodOxygenImpl", "queryLocalDataWithDate 查询失败")
            null
        }
    }

    /** Writes the row; a row with the same key is replaced. */
    fun insertOrReplace(entity: BloodOxygenRecord): Long = dao.insertOrReplace(entity)
}
