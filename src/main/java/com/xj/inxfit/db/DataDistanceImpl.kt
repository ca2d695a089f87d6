/*
 * Reads and writes the current user's per-day distance rows through a lazily created greenDAO DAO,
 * turning watch sync data into stored records and stored records into H5 beans.
 * saveWatchDistanceData converts each HealthSport into a MediaRecord, storing its items as JSON
 * together with the day total, the peak item and device and user fields, then upserts it. Every
 * query filters on the current user id, or on an empty string when there is no current user.
 * getDistanceWithRange turns a date range into summary figures and chart points, one per day or
 * one per month.
 */
package com.xj.inxfit.db

import android.database.Cursor
import app.log2.Logger
import app.common.DateUtils
import app.database.helper.DatabaseManager
import app.sport.db.MediaRecord
import com.teldazo.bean.HealthSport
import com.xj.greendao.dao.DataDistanceDao
import com.xj.inxfit.h5.bean.H5DetailDataItem
import com.xj.inxfit.h5.bean.H5DistanceBean
import com.xj.inxfit.h5.utils.H5TransformData
import com.xj.inxfit.sync.model.DBDistanceDataItem
import com.xj.inxfit.sync.utils.TransformDataUtils
import app.util.ConnectManager

object DataDistanceImpl {

    /**
     * Created on first use, so the database session is not touched until a method here runs.
     */
    private val dao: DataDistanceDao by lazy {
        DatabaseManager.getInstance().daoSession.dataDistanceDao
    }

    fun getDataDistanceDao(): DataDistanceDao {
        return dao
    }

    /**
     * 获取最新的一条数据
     */
    fun getDistanceLatestDay(date: String): H5DistanceBean<String?>? {
        var res: H5DistanceBean<String?>? = null
        try {
            // limit(1) keeps unique() from failing on several rows; when no row matches, unique()
            // yields null and that is passed on to toH5Distance.
            res = H5TransformData.toH5Distance(getDataDistanceDao().queryBuilder()
                .where(
                    DataDistanceDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId
                        ?: ""),
                    DataDistanceDao.Properties.Date.eq(date),
                )
                .orderDesc(
                    DataDistanceDao.Properties.Date
                )
                .limit(
                    1
                )
                .build()
                .unique())
            Logger.w("DataDistanceImpl", "getDistanceLatestDay: $res")
        } catch (e: Exception) {
            // Any query error is logged and swallowed, so callers get null rather than an
            // exception.
            Logger.w("DataDistanceImpl", "getDistanceLatestDay 查询失败")
        }

        return res
    }

    /**
     * 保存数据
     */
    fun saveWatchDistanceData(list: List<HealthSport>?) {
        list?.forEach {
            var dayInfo: MediaRecord? = null
            try {
                val timestamp = ConnectManager.toEpochSeconds(
                    it.year,
                    it.month,
                    it.day,
                    it.hour,
                    it.minute,
                    0
                )
                // The formatter takes milliseconds, hence the seconds value times 1000.
                val date = DateUtils.formatDate(timestamp * 1000)
                val sport = MediaRecord()
                val listDBData = it.items.mapIndexed { index, value ->
                    DBDistanceDataItem().apply {
                        distance = value.distance
                        // Items are one hour apart, so item 2 is stamped timestamp + 7200.
                        datetime = timestamp + index * 60 * 60
                    }
                }
                sport.tag = TransformDataUtils.gson.toJson(listDBData)
                // Day total: each item's distance truncated to Int, then summed; an empty item
                // list gives 0.
                sport.width = it.items.sumOf { item -> item.distance.toInt() }
                sport.mimeType = date
                sport.url = DeviceImpl.getLatest()?.name ?: ""
                // Falls back to 3000 when no target can be read.
                sport.size = UserImpl.getCurrentUser()?.distanceTarget ?: 3000
                sport.path = DeviceImpl.getLatest()?.macAddress ?: ""
                // Largest single item distance, truncated; 0 when there are no items.
                sport.height = it.items.maxByOrNull { item0 -> item0.distance.toInt() }?.distance?.toInt() ?: 0
                sport.timestamp = timestamp
                sport.name = UserImpl.getCurrentUser()?.userId ?: ""
                // Only set once every step above succeeds, so a record that throws is skipped
                // while the remaining records are still saved.
                dayInfo = sport
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.w("TransformDataUtils", "tranDistanceWatchDataToLocal 出错：$e")
            }
            dayInfo?.let {
                getDataDistanceDao().insertOrReplace(it)
            }
        }
    }


    /**
     * 查询指定日期的数据
     */
    fun queryLocalDataWithDate(date: String): MediaRecord? {
        var res: MediaRecord? = null
        try {
            // The Distance > 0 condition means a stored day with zero distance comes back as null,
            // unlike getDistanceLatestDay.
            res = getDataDistanceDao().queryBuilder().where(
                DataDistanceDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                DataDistanceDao.Properties.Distance.gt(0),
                DataDistanceDao.Properties.Date.eq(date),
            ).orderDesc(DataDistanceDao.Properties.Date).limit(1).build().unique()
            Logger.w("DataDistanceImpl", "queryLocalDataWithDate: $res")
        } catch (e: Exception) {
            Logger.w("DataDistanceImpl", "queryLocalDataWithDate 查询失败")
        }
        return res
    }


    fun getDistanceWithRange(type: Int, startDate: String, endDate: String): H5DistanceBean<List<H5DetailDataItem>> {
        // 查询数据
        val list = (
                getDataDistanceDao().queryBuilder().where(
                    DataDistanceDao.Properties.UserId.eq(UserImpl.getCurrentUser()?.userId ?: ""),
                    DataDistanceDao.Properties.Distance.gt(0),
                    DataDistanceDao.Properties.Date.le(endDate),
                    DataDistanceDao.Properties.Date.ge(startDate),
                ).orderDesc(DataDistanceDao.Properties.Date).build().list()
                    ?: emptyList()) as List<MediaRecord>

        // 创建数据对象
        val mDistanceBean = H5DistanceBean<List<H5DetailDataItem>>()
        // Set before the early return so an empty range still hands the H5 side an empty list
        // rather than null.
        mDistanceBean.detailData = emptyList()
        // 如果数据为空直接返回
        if (list.isNullOrEmpty()) return mDistanceBean

        // 计算平均数
        mDistanceBean.avg = list.sumOf { it.width.coerceAtLeast(0) }.div(list.size)
        mDistanceBean.endDate = endDate
        mDistanceBean.startDate = startDate
        // max and min use the raw width, without the clamping applied to avg and total.
        mDistanceBean.max = list.maxByOrNull { it.width }?.width ?: 0
        mDistanceBean.min = list.minByOrNull { it.width }?.width ?: 0
        mDistanceBean.total = list.sumOf { it.width.coerceAtLeast(0) }

        // 获取图表数据点
        val mDetailData = mutableListOf<H5DetailDataItem>()
        // 类型为 4 时按月汇总
        if (type == 4) {
            // Type 4 reads the table again with raw SQL, summing the Distance column per month
            // instead of using the width values of the list above.
            val userId = UserImpl.getCurrentUser()?.userId ?: ""
            // 封装数据
            val sql = buildString {
                append("select ")
                append("sum(")
                append("${DataDistanceDao.Properties.Distance.columnName})")
                append(",")
                append("strftime('%Y-%m', ")
                append("${DataDistanceDao.Properties.Date.columnName})")
                append(" from ")
                append("t_data_day_distance")
                append(" where ")
                append("${DataDistanceDao.Properties.UserId.columnName}")
                append("=")
                // The three ? placeholders are bound in order to userId, startDate and endDate, so
                // the argument array must stay in that order.
                append("?")
                append(" and ")
                append("${DataDistanceDao.Properties.Distance.columnName}>0")
                append(" and ")
                append("${DataDistanceDao.Properties.Date.columnName}>=?")
                append(" and ")
                append("${DataDistanceDao.Properties.Date.columnName}<=?")
                append(" group by strftime('%Y-%m', ")
                append("${DataDistanceDao.Properties.Date.columnName})")
            }
            Logger.w("DataDistanceImpl", "getDistanceWithRange$sql")
            // 执行查询操作
            val mDataCursor: Cursor = DatabaseManager.getInstance().daoSession.database
                .rawQuery(sql, arrayOf(userId, startDate, endDate))
            while (mDataCursor.moveToNext()) {
                // Column 1 is the 'yyyy-MM' group key and column 0 the month's summed distance,
                // read as Int.
                val month: String = mDataCursor.getString(1)
                mDetailData.add(H5DetailDataItem(month, mDataCursor.getInt(0)))
            }
            mDataCursor.close()
        } else list.forEach {
            mDetailData.add(H5DetailDataItem(it.mimeType, it.width))
        }
        mDistanceBean.setDetailData(mDetailData)

        Logger.w("DataDistanceImpl", "getDistanceWithRange${mDistanceBean}")
        return mDistanceBean
    }

    /** Writes the row; a row with the same key is replaced. */
    fun insertOrReplace(entity: MediaRecord): Long = getDataDistanceDao().insertOrReplace(entity)
}
