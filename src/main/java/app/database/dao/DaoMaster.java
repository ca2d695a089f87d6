/*
 * Defines the schema of twenty greenDAO tables at version 18 and creates sessions over it.
 * createAllTables issues each DAO's CREATE TABLE. OpenHelper calls it for a database file that has
 * no schema yet, and leaves older files to a subclass's onUpgrade. The constructor registers every
 * DAO class, which builds the shared config map that newSession passes to each DaoSession. The
 * order is fixed: open a Database through a helper, build a DaoMaster on it, then ask it for
 * sessions.
 */
package app.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.xj.greendao.dao.DataBloodOxygenDao;
import com.xj.greendao.dao.DataCaloriesDao;
import com.xj.greendao.dao.DataDistanceDao;
import com.xj.greendao.dao.DataHeartRateDao;
import com.xj.greendao.dao.DataHeartRateV2Dao;
import com.xj.greendao.dao.DataSleepDao;
import com.xj.greendao.dao.DataSportDao;
import com.xj.greendao.dao.DataStepsDao;
import com.xj.greendao.dao.DataWeightDao;
import com.xj.greendao.dao.DevicesDao;
import com.xj.greendao.dao.SettingAlarmDao;
import com.xj.greendao.dao.SettingDisturbDao;
import com.xj.greendao.dao.SettingHandLightDao;
import com.xj.greendao.dao.SettingHeartRateMonitorDao;
import com.xj.greendao.dao.SettingLongSitDao;
import com.xj.greendao.dao.SettingNotificationDao;
import com.xj.greendao.dao.SettingOtherDao;
import com.xj.greendao.dao.SettingWomenDao;
import com.xj.greendao.dao.StorageDao;
import com.xj.greendao.dao.UserDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The helper stores this as the SQLite user version. A file stored at a lower version, such as
     * 17, makes the helper call onUpgrade(db, 17, 18), so raise this number whenever a table's
     * columns change.
     */
    public static final int SCHEMA_VERSION = 18;
    /**
     * With ifNotExists false each statement is a plain CREATE TABLE, which fails on a table that
     * already exists. Adding an entity means a line here, in the constructor, in DaoSession and in
     * both lists in MigrationHelper.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DataBloodOxygenDao.createTable(db, ifNotExists);
        DataCaloriesDao.createTable(db, ifNotExists);
        DataDistanceDao.createTable(db, ifNotExists);
        DataHeartRateDao.createTable(db, ifNotExists);
        DataHeartRateV2Dao.createTable(db, ifNotExists);
        DataSleepDao.createTable(db, ifNotExists);
        DataSportDao.createTable(db, ifNotExists);
        DataStepsDao.createTable(db, ifNotExists);
        DataWeightDao.createTable(db, ifNotExists);
        DevicesDao.createTable(db, ifNotExists);
        SettingAlarmDao.createTable(db, ifNotExists);
        SettingDisturbDao.createTable(db, ifNotExists);
        SettingHandLightDao.createTable(db, ifNotExists);
        SettingHeartRateMonitorDao.createTable(db, ifNotExists);
        SettingLongSitDao.createTable(db, ifNotExists);
        SettingNotificationDao.createTable(db, ifNotExists);
        SettingOtherDao.createTable(db, ifNotExists);
        SettingWomenDao.createTable(db, ifNotExists);
        StorageDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }
    /**
     * Subclasses add upgrade handling. MigrationHelper is the subclass that DatabaseManager
     * builds.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " +
                    SCHEMA_VERSION);
            // This runs only while the file has no schema version yet, so a plain CREATE TABLE
            // meets no existing tables.
            createAllTables(db, false);
        }
    }
    /**
     * Each registration builds one DaoConfig from the DAO class's properties and stores it in
     * daoConfigMap under that class. DaoSession looks each config up by the same class, so a class
     * left out here makes the session constructor throw NullPointerException.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DataBloodOxygenDao.class);
        registerDaoClass(DataCaloriesDao.class);
        registerDaoClass(DataDistanceDao.class);
        registerDaoClass(DataHeartRateDao.class);
        registerDaoClass(DataHeartRateV2Dao.class);
        registerDaoClass(DataSleepDao.class);
        registerDaoClass(DataSportDao.class);
        registerDaoClass(DataStepsDao.class);
        registerDaoClass(DataWeightDao.class);
        registerDaoClass(DevicesDao.class);
        registerDaoClass(SettingAlarmDao.class);
        registerDaoClass(SettingDisturbDao.class);
        registerDaoClass(SettingHandLightDao.class);
        registerDaoClass(SettingHeartRateMonitorDao.class);
        registerDaoClass(SettingLongSitDao.class);
        registerDaoClass(SettingNotificationDao.class);
        registerDaoClass(SettingOtherDao.class);
        registerDaoClass(SettingWomenDao.class);
        registerDaoClass(StorageDao.class);
        registerDaoClass(UserDao.class);
    }
    @Override
    public DaoSession newSession() {
        // With the Session identity scope, loading the same key twice within one session returns
        // the cached entity object rather than a new one.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
