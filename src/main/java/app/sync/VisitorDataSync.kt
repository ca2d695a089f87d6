package app.sync

import app.database.helper.DatabaseManager
import app.log2.Logger
import com.xj.greendao.dao.DataBloodOxygenDao
import com.xj.greendao.dao.DataCaloriesDao
import com.xj.greendao.dao.DataDistanceDao
import com.xj.greendao.dao.DataHeartRateDao
import com.xj.greendao.dao.DataHeartRateV2Dao
import com.xj.greendao.dao.DataSleepDao
import com.xj.greendao.dao.DataSportDao
import com.xj.greendao.dao.DataStepsDao
import com.xj.greendao.dao.DataWeightDao

/**
 * Moves the health data recorded while the app ran as a visitor to the account that just signed
 * in. The login sets [visitorUserId] and [userId]; each server sync then calls
 * [migrateVisitorData], which moves the rows once and forgets the visitor id.
 */
object VisitorDataSync {

    val instance: VisitorDataSync
        get() = this

    /** The user id the visitor's rows are stored under. */
    var visitorUserId: String? = null

    /** The user id the rows move to. */
    var userId: String? = null

    private val tables = arrayOf(
        DataStepsDao.TABLENAME, DataCaloriesDao.TABLENAME, DataDistanceDao.TABLENAME,
        DataHeartRateDao.TABLENAME, DataHeartRateV2Dao.TABLENAME, DataBloodOxygenDao.TABLENAME,
        DataSleepDao.TABLENAME, DataSportDao.TABLENAME, DataWeightDao.TABLENAME
    )

    fun migrateVisitorData() {
        val from = visitorUserId
        val to = userId
        if (from.isNullOrEmpty() || to.isNullOrEmpty() || from == to) {
            return
        }
        try {
            val db = DatabaseManager.getInstance().daoSession.database
            // A day the account already has keeps the account's row; the visitor's row is left.
            for (table in tables) {
                db.execSQL("UPDATE OR IGNORE \"$table\" SET user_id=? WHERE user_id=?", arrayOf<Any>(to, from))
            }
            visitorUserId = null
            Logger.writeLog(Logger.appLogDir, "VisitorDataSync", "migrateVisitorData $from -> $to")
        } catch (e: Exception) {
            Logger.writeLog(Logger.appLogDir, "VisitorDataSync", "migrateVisitorData 出错：${e.message}")
        }
    }
}
