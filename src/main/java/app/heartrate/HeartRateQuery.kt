/*
 * Reads the current user's heart-rate summaries between two dates from t_data_hr_max_min and
 * t_data_hr and packs them into an H5HeartRateBean. A union of two left outer joins returns every
 * date found in either table, taking each value from t_data_hr_max_min first and from t_data_hr
 * where that is null. That union text runs once on its own, then serves as a subquery for overall
 * statistics and, when type is 4, for per-month rows. Each query binds the same six arguments,
 * since the placeholders keep their order.
 */
package app.heartrate

import app.database.helper.DatabaseManager
import app.log2.Logger
import com.xj.greendao.dao.DataHeartRateDao
import com.xj.greendao.dao.DataHeartRateV2Dao
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.h5.bean.H5DetailDataItem
import com.xj.inxfit.h5.bean.H5HeartRateBean

object HeartRateQuery {

    /**
     * With no matching rows it returns an empty heartData list and hrType 1; otherwise it also
     * sets the date range, the max, average, min and rest statistics, and one detail item per day,
     * or per month when type is 4.
     */
    @JvmStatic
    fun queryHeartRateRange(type: Int, startDate: String, endDate: String): H5HeartRateBean<List<H5DetailDataItem>>{
        val bean = H5HeartRateBean<List<H5DetailDataItem>>()
        bean.heartData = listOf()
        bean.hrType = 1

        // The first half selects from t_data_hr_max_min as a and joins t_data_hr as b, aliasing
        // each coalesced value to the V2 column name, so result columns run userId, date, rest,
        // max, min, avg; the daily loop below reads indices 1, 3 and 4 by this order.
        val builder = StringBuilder()
        builder.append("Select a.")
        builder.append(DataHeartRateV2Dao.Properties.UserId.columnName).append(",").append("a.")
        builder.append(DataHeartRateV2Dao.Properties.Date.columnName).append(",").append("coalesce(").append("a.")
        builder.append(DataHeartRateV2Dao.Properties.RestHeatRate.columnName).append(",b.").append(DataHeartRateDao.Properties.RestHeatRate.columnName).append(") ")
        builder.append(DataHeartRateV2Dao.Properties.RestHeatRate.columnName).append(",").append("coalesce(").append("a.")
        builder.append(DataHeartRateV2Dao.Properties.MaxHeatRate.columnName).append(",b.").append(DataHeartRateDao.Properties.MaxHeatRate.columnName).append(") ")
        builder.append(DataHeartRateV2Dao.Properties.MaxHeatRate.columnName).append(",").append("coalesce(").append("a.")
        builder.append(DataHeartRateV2Dao.Properties.MinHeatRate.columnName).append(",b.").append(DataHeartRateDao.Properties.MinHeatRate.columnName).append(") ")
        builder.append(DataHeartRateV2Dao.Properties.MinHeatRate.columnName).append(",").append("coalesce(").append("a.")
        builder.append(DataHeartRateV2Dao.Properties.AvgHeatRate.columnName).append(",b.").append(DataHeartRateDao.Properties.AvgHeatRate.columnName).append(") ")
        builder.append(DataHeartRateV2Dao.Properties.AvgHeatRate.columnName).append(" ").append(" from ").append("t_data_hr_max_min")
        builder.append(" a left outer join ").append("t_data_hr").append(" b on a.")
        builder.append(DataHeartRateV2Dao.Properties.UserId.columnName).append("=").append("b.").append(DataHeartRateDao.Properties.UserId.columnName).append(" and a.")
        builder.append(DataHeartRateV2Dao.Properties.Date.columnName).append("=").append("b.").append(DataHeartRateDao.Properties.Date.columnName).append(" where a.")
        builder.append(DataHeartRateDao.Properties.UserId.columnName).append("=").append("?")
        // With no current user the id becomes an empty string and is still bound to the user
        // placeholder.
        val firstUserId = UserImpl.getCurrentUser()?.userId ?: ""
        builder.append(" and a.")
        builder.append(DataHeartRateDao.Properties.Date.columnName).append(">=").append("?")
            .append(" and a.")
        builder.append(DataHeartRateDao.Properties.Date.columnName).append("<=").append("?")
        // The second half swaps the tables, making t_data_hr a, yet coalesce still prefers
        // t_data_hr_max_min, so a date in both tables yields identical rows from both halves and
        // UNION keeps one, while dates only in t_data_hr are added.
        builder.append(" union ").append("Select a.")
        builder.append(DataHeartRateV2Dao.Properties.UserId.columnName).append(",").append("a.")
            .append(DataHeartRateV2Dao.Properties.Date.columnName).append(",").append("coalesce(").append("b.")
        builder.append(DataHeartRateV2Dao.Properties.RestHeatRate.columnName).append(",a.").append(DataHeartRateDao.Properties.RestHeatRate.columnName).append(") ")
        builder.append(DataHeartRateV2Dao.Properties.RestHeatRate.columnName).append(",").append("coalesce(").append("b.")
        builder.append(DataHeartRateV2Dao.Properties.MaxHeatRate.columnName).append(",a.").append(DataHeartRateDao.Properties.MaxHeatRate.columnName).append(") ")
        builder.append(DataHeartRateV2Dao.Properties.MaxHeatRate.columnName).append(",").append("coalesce(").append("b.")
        builder.append(DataHeartRateV2Dao.Properties.MinHeatRate.columnName).append(",a.").append(DataHeartRateDao.Properties.MinHeatRate.columnName).append(") ")
        builder.append(DataHeartRateV2Dao.Properties.MinHeatRate.columnName).append(",").append("coalesce(").append("b.")
        builder.append(DataHeartRateV2Dao.Properties.AvgHeatRate.columnName).append(",a.").append(DataHeartRateDao.Properties.AvgHeatRate.columnName).append(") ")
        builder.append(DataHeartRateV2Dao.Properties.AvgHeatRate.columnName).append(" from ").append("t_data_hr").append(" a left outer join ")
        builder.append("t_data_hr_max_min").append(" b on a.")
        builder.append(DataHeartRateV2Dao.Properties.UserId.columnName).append("=").append("b.").append(DataHeartRateDao.Properties.UserId.columnName).append(" and a.")
        builder.append(DataHeartRateV2Dao.Properties.Date.columnName).append("=").append("b.").append(DataHeartRateDao.Properties.Date.columnName).append(" where a.")
        builder.append(DataHeartRateDao.Properties.UserId.columnName).append("=").append("?")
        val secondUserId = UserImpl.getCurrentUser()?.userId ?: ""
        builder.append(" and a.")
        builder.append(DataHeartRateDao.Properties.Date.columnName).append(">=").append("?")
            .append(" and a.")
        builder.append(DataHeartRateDao.Properties.Date.columnName).append("<=").append("?")
        // 占位符依次为 union 两侧的 userId、startDate、endDate
        val queryArgs = arrayOf(firstUserId, startDate, endDate, secondUserId, startDate, endDate)
        // Logs the SQL text with its placeholders, not the bound values.
        Logger.writeLog(Logger.appLogDir, "DataHeartRateUtils", "getHeartRateWithRange，日详情数据：$builder")
        val cursor = DatabaseManager.getInstance().daoSession.database.rawQuery(builder.toString(), queryArgs)
        // An empty result ends here, leaving startDate, endDate and all statistics unset.
        if (cursor.count == 0) {
            cursor.close()
            return bean
        }
        bean.endDate = endDate
        bean.startDate = startDate
        //最大值，平均值，最小值，静息心率
        val builderTwo = StringBuilder()
        // nullif turns zero readings into NULL so max, min and avg skip them; for example, max
        // values 120, 0 and 135 give 135, and min values 0, 58 and 62 give 58 rather than 0. Both
        // averages are rounded in SQL before getInt reads them.
        builderTwo.append("select max(nullif(").append(DataHeartRateV2Dao.Properties.MaxHeatRate.columnName).append(",0)),").append("round(avg(nullif(")
            .append(DataHeartRateV2Dao.Properties.AvgHeatRate.columnName).append(",0))),").append("min(nullif(")
            .append(DataHeartRateV2Dao.Properties.MinHeatRate.columnName).append(",0)),").append("round(avg(nullif(")
        builderTwo.append(DataHeartRateV2Dao.Properties.RestHeatRate.columnName)
            .append(",0))) ")
            .append("from(").append(builder).append(")")
        Logger.writeLog(Logger.appLogDir, "DataHeartRateUtils", "getHeartRateWithRange，统计数据：$builderTwo")
        val curMaxAve = DatabaseManager.getInstance().daoSession.database.rawQuery(builderTwo.toString(), queryArgs)
        // An aggregate without GROUP BY yields exactly one row, so this loop runs once.
        while (curMaxAve.moveToNext()) {
            bean.max = curMaxAve.getInt(0)
            bean.average = curMaxAve.getInt(1)
            bean.min = curMaxAve.getInt(2)
            bean.rest = curMaxAve.getInt(3)
        }
        curMaxAve.close()
        // type 为 4 时按月汇总，其余按日取明细
        val list = mutableListOf<H5DetailDataItem>()
        if (type == 4) {
            // Groups the union rows by the year-month text that strftime derives from each date,
            // keeping per month the highest max and lowest non-zero min, with the month text as
            // the item label; dates strftime cannot parse become NULL and share one group.
            val builderThree = StringBuilder("select max(nullif(")
            builderThree.append(DataHeartRateV2Dao.Properties.MaxHeatRate.columnName).append(",0)),").append("min(nullif(")
                .append(DataHeartRateV2Dao.Properties.MinHeatRate.columnName).append(",0)),").append("strftime('%Y-%m', ")
            builderThree.append(DataHeartRateV2Dao.Properties.Date.columnName).append(") ").append(" from(")
                .append(builder).append(")")
            builderThree.append(" group by strftime('%Y-%m', ").append(DataHeartRateV2Dao.Properties.Date.columnName).append(")")
            Logger.writeLog(Logger.appLogDir, "DataHeartRateUtils", "getHeartRateWithRange，年详情数据：$builderThree")
            val cursorThree = DatabaseManager.getInstance().daoSession.database.rawQuery(builderThree.toString(), queryArgs)
            while (cursorThree.moveToNext()) {
                val max = cursorThree.getInt(0)
                val min = cursorThree.getInt(1)
                val xValues = cursorThree.getString(2)
                val h5DetailDataItemList = H5DetailDataItem(xValues, min, max)
                list.add(h5DetailDataItemList)
            }
            cursorThree.close()
            // In this branch the first cursor served only for its count.
            cursor.close()
        } else {
            // Each union row becomes one item labelled by its date; zero readings are kept here,
            // unlike in the statistics, and no ORDER BY is applied, so item order is whatever
            // SQLite returns.
            while (cursor.moveToNext()) {
                val min = cursor.getInt(4)
                val max = cursor.getInt(3)
                val xValues = cursor.getString(1)
                val h5DetailDataItemList = H5DetailDataItem(xValues, min, max)
                list.add(h5DetailDataItemList)
            }
            cursor.close()
        }
        bean.heartData = list
        return bean
    }
}
