/*
 * Reads and writes the current user's per-day calorie rows, stored as RecordItem entities through
 * a greenDAO DAO, and turns them into H5 beans for display. Every query filters by the current
 * user's id, and uses an empty string when there is no current user. saveCaloriesFromSport is the
 * write path: it builds one row per HealthSport record. It packs the total into width, the day
 * string into mimeType and the per-item values as JSON into tag, and the read methods later read
 * width and mimeType back. Range queries return either the per-row list or a raw SQL monthly sum,
 * chosen by scene.
 */
package com.xj.inxfit.db

import app.log2.Logger
import app.common.DateUtils
import app.database.helper.DatabaseManager as DBManger
import app.sport.db.RecordItem
import app.util.ConnectManager

import com.teldazo.bean.HealthSport
import com.xj.greendao.dao.DataCaloriesDao
import com.xj.greendao.dao.DataCaloriesDao.Properties
import com.xj.inxfit.h5.bean.H5CalorieBean
import com.xj.inxfit.h5.bean.H5DetailDataItem
import com.xj.inxfit.h5.utils.H5TransformData
import com.xj.inxfit.sync.model.DBCaloriesDataItem
import com.xj.inxfit.sync.utils.TransformDataUtils

object DataCaloriesImpl {

    /**
     * The DAO is resolved on first access, so DatabaseManager must already hold a session by then;
     * later calls reuse the same DAO.
     */
    private val mDao: DataCaloriesDao by lazy {
        DBManger.getInstance().daoSession.dataCaloriesDao
    }

    fun getDao(): DataCaloriesDao {
        return mDao
    }

    /**
     * 查询指定日期的卡路里
     * @param date 日期
     */
    fun getCaloriesDay(date: String): H5CalorieBean<String?>? {
        return try {
            // Takes the row with the largest Timestamp for that day, so when several rows share
            // the date the newest wins. unique() yields null when nothing matches, and any thrown
            // exception also ends in a null return.
            val calorieItem = getDao().queryBuilder()
                .where(
                    Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                    Properties.Date.eq(date)
                )
                .orderDesc(Properties.Timestamp)
                .limit(1)
                .build()
                .unique()

            val h5Bean = H5TransformData.toH5Calorie(calorieItem)

            Logger.writeLog(Logger.appLogDir, "DataCaloriesImpl", "getCaloriesDay:${h5Bean}")

            h5Bean
        } catch (e: Exception) {
            Logger.writeLog(Logger.appLogDir, "DataCaloriesImpl", "getCaloriesDay 查询失败")
            null
        }
    }

    /**
     * 查询日期范围走的卡路里
     * @param scene 场景
     *            scene 为4表示按年查询,按月统计数据
     * @param startDate 起始时间
     * @param endDate 结束时间
     */
    fun getCaloriesWithRange(scene: Int, startDate: String, endDate: String): H5CalorieBean<List<H5DetailDataItem>> {
        // Rows whose Cal is zero or negative are dropped, and both date bounds are inclusive.
        // Dates are compared as text, so all dates must share one sortable format.
        val calorieList = getDao().queryBuilder()
            .where(
                Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                Properties.Cal.gt(0),
                Properties.Date.le(endDate),
                Properties.Date.ge(startDate)
            )
            .orderDesc(Properties.Date)
            .build().list()

        val h5Bean = H5CalorieBean<List<H5DetailDataItem>>()

        // An empty result still returns a bean, with an empty detail list and with avg, total and
        // both dates left unset.
        if (calorieList.isNullOrEmpty()) {
            h5Bean.detailData = emptyList()

            return h5Bean
        }

        // This is integer division over every returned row, with non-positive widths counted as 0:
        // widths 300, 500 and 200 give 1000 / 3 = 333.
        h5Bean.avg =
            calorieList.sumOf { if (it.width > 0) it.width.toInt() else 0 } / calorieList.size
        h5Bean.endDate = endDate
        h5Bean.startDate = startDate
        // total sums width as stored, while avg above clamps negative widths to 0.
        h5Bean.total = calorieList.sumOf { it.width }

        val detailDataItems = mutableListOf<H5DetailDataItem>()

        when (scene) {
            //按年查询
            4 -> {
                // Builds a month-level aggregate over the same user and date range. It returns one
                // result row per distinct year-month of the date column, with the summed Cal in
                // column 0 and the 'YYYY-MM' key in column 1.
                val sbByYear = StringBuilder("select ").run {
                    append("sum(").append(Properties.Cal.columnName).append("),")
                        .append("strftime('%Y-%m', ").append(Properties.Date.columnName)
                        .append(")")
                        .append(" from ").append("t_data_day_cal")
                        .append(" where ").append(Properties.UserId.columnName)
                        .append("=?")
                        .append(" and ").append(Properties.Cal.columnName).append(">0")
                        .append(" and ").append(Properties.Date.columnName)
                        .append(">=?")
                        .append(" and ").append(Properties.Date.columnName)
                        .append("<=?")
                        .append(" group by ")
                        .append("strftime('%Y-%m', ").append(Properties.Date.columnName)
                        .append(")")
                }
                // 用户和日期作为查询参数传入
                val selectionArgs = arrayOf(UserImpl.getCurrentUser()?.userId ?: "", startDate, endDate)
                val method = "getCaloriesWithRange"
                Logger.writeLog(Logger.appLogDir, "DataCaloriesImpl", "$method${sbByYear.toString()}")
                val daoSess = DBManger.getInstance().daoSession
                // selectionArgs binds in order to the three ? placeholders: user id, then start
                // date, then end date.
                val cursor = daoSess.database.rawQuery(sbByYear.toString(), selectionArgs)

                while (cursor.moveToNext()) {
                    // Each cursor row becomes one detail item keyed by its year-month, and the
                    // monthly sum is read as an Int.
                    val value = cursor.getInt(0)
                    val dateYearMonth = cursor.getString(1)

                    detailDataItems.add(H5DetailDataItem(dateYearMonth, value))
                }

                // The cursor is closed once iteration finishes, before detailData is assigned.
                cursor.close()
            }
            else -> {
                //其他场景依次查询出来插入到数据列表
                for (item in calorieList) {
                    // mimeType holds the day string and width holds the calorie value, as written
                    // by saveCaloriesFromSport. Each stored row therefore gives one daily point,
                    // in Date-descending order.
                    detailDataItems.add(H5DetailDataItem(item.mimeType, item.width))
                }
            }
        }

        h5Bean.detailData = detailDataItems

        val method = "getCaloriesWithRange"
        Logger.writeLog(Logger.appLogDir, "DataCaloriesImpl", "$method$h5Bean")

        return h5Bean
    }

    /**
     * 功能：检索本地存储的数据
     * @param date 日期
     */
    fun queryLocalDataWithDate(date: String): RecordItem? {
        val currentTag = "DataCaloriesImpl"
        return try {
            // Unlike getCaloriesDay, this returns the raw RecordItem and ignores rows whose Cal is
            // not positive. It returns null when nothing matches or when an exception is thrown.
            val calorie = getDao().queryBuilder()
                .where(
                    Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                    Properties.Cal.gt(0),
                    Properties.Date.eq(date)
                )
                .orderDesc(Properties.Date)
                .limit(1)
                .build()
                .unique()

            Logger.writeLog(Logger.appLogDir, currentTag, "queryLocalDataWithDate: $calorie")
            calorie
        } catch (e: Exception) {
            Logger.writeLog(Logger.appLogDir, currentTag, "queryLocalDataWithDate 查询失败")
            null
        }
    }

    /**
     * 根据运动数据来保存对应的卡路里
     */
    fun saveCaloriesFromSport(sportList: List<HealthSport>?) {
        sportList?.forEach { sportItem ->
            val calorieItem = try {
                // Builds epoch seconds from the record's start fields, with seconds fixed at 0.
                // The value is multiplied by 1000 below, so formatDate receives milliseconds.
                val date =
                    ConnectManager.toTimestamp(sportItem.year, sportItem.month, sportItem.day, sportItem.hour, sportItem.minute, 0)
                val dateTime = date * 1000
                val dateString = DateUtils.formatDate(dateTime)

                RecordItem().also { record ->
                    val kCaloriesDataItems = sportItem.items.mapIndexed { index, item ->
                        DBCaloriesDataItem().apply {
                            calorie = item.calorie / 10

                            //每一项依次间隔一小时
                            datetime = date  + (index * 60 * 60)
                        }
                    }

                    record.tag = TransformDataUtils.gson.toJson(kCaloriesDataItems)

                    // Each item is truncated to Int before summing, and the total is divided by 10
                    // on the next assignment: items 120 and 85 give 205 / 10 = 20.
                    val calories = sportItem.items.sumOf { it.calorie.toInt() }

                    //将卡路里数据保存到width字段
                    record.width = calories / 10
                    //卡路里目标
                    record.height = UserImpl.getCurrentUser()?.caloriesTarget ?: 500
                    //复用为date
                    record.mimeType = dateString
                    // Device mac and name come from the latest device, and are empty strings when
                    // there is none.
                    record.path = DeviceImpl.getLatest()?.macAddress ?: ""
                    record.url = DeviceImpl.getLatest()?.name ?: ""
                    //timestamp存储时间戳
                    record.timestamp = date
                    record.name = UserImpl.getCurrentUser()?.userId ?: ""
                }
            } catch (e: Exception) {
                // A failure on one record only skips that record; the remaining records are still
                // converted and written.
                e.printStackTrace()

                Logger.writeLog(Logger.appLogDir, "TransformDataUtils", "tranCaloriesWatchDataToLocal 出错：${e.message}")
                null
            }
            // Each row is written as soon as its record is converted, so rows written before a
            // later failure stay stored.
            calorieItem?.let { getDao().insertOrReplace(it) }
        }
    }

    /** Writes the row; a row with the same key is replaced. */
    fun insertOrReplace(entity: RecordItem): Long = getDao().insertOrReplace(entity)

    /**
     * The current user's rows from the given epoch second on (a decimal string), oldest first: the
     * rows not yet sent to Google Fit when the time is the start of the last synced day.
     */
    fun queryDataUnSync(startTime: String): List<RecordItem> {
        // startTime must parse as a Long; toLong throws NumberFormatException otherwise, and this
        // method does not catch it.
        return getDao().queryBuilder()
            .where(
                DataCaloriesDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                DataCaloriesDao.Properties.Timestamp.ge(startTime.toLong())
            )
            .orderAsc(DataCaloriesDao.Properties.Timestamp)
            .build()
            .list() ?: emptyList()
    }
}
