/*
 * Builds one DAO per table for a single session and wires each DAO for generic entity calls. The
 * constructor copies each table's config out of the master's map, gives the copy the requested
 * identity scope, builds the DAO on that copy, and finally pairs an entity class with each DAO.
 * Callers reach the DAOs through the public final fields or getUserDao. Every DAO works on the
 * database handle passed to the superclass. Sessions come from DaoMaster.newSession, which
 * supplies the map.
 */
package app.database.dao;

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
import com.xj.greendao.table.User;

import app.sport.db.BloodOxygenRecord;
import app.sport.db.RecordItem;
import app.sport.db.MediaRecord;
import app.sport.db.DownloadTask;
import app.sport.db.UploadTask;
import app.sport.db.DataSleep;
import app.sport.db.DataSport;
import app.sport.db.DataSteps;
import app.sport.db.LocationRecord;
import app.sport.db.DeviceInfo;
import app.sport.db.SettingAlarm;
import app.sport.db.SettingDisturb;
import app.sport.db.SettingHandLight;
import app.sport.db.ContactRecord;
import app.sport.db.SettingLongSit;
import app.sport.db.SettingNotification;
import app.sport.db.SessionRecord;
import app.sport.db.SettingWomen;
import app.sport.db.KeyValueRecord;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    /**
     * These are per-session copies of the master's configs. Each one carries this session's
     * identity scope, so two sessions opened with Session scope keep separate entity caches.
     */
    public final DaoConfig dataBloodOxygenConfig;
    public final DaoConfig dataCaloriesConfig;
    public final DaoConfig dataDistanceConfig;
    public final DaoConfig dataHeartRateConfig;
    public final DaoConfig dataHeartRateV2Config;
    public final DaoConfig dataSleepConfig;
    public final DaoConfig dataSportConfig;
    public final DaoConfig dataStepsConfig;
    public final DaoConfig dataWeightConfig;
    public final DaoConfig devicesConfig;
    public final DaoConfig settingAlarmConfig;
    public final DaoConfig settingDisturbConfig;
    public final DaoConfig settingHandLightConfig;
    public final DaoConfig settingHeartRateMonitorConfig;
    public final DaoConfig settingLongSitConfig;
    public final DaoConfig settingNotificationConfig;
    public final DaoConfig settingOtherConfig;
    public final DaoConfig settingWomenConfig;
    public final DaoConfig storageConfig;
    public final DaoConfig userConfig;

    /**
     * There is one DAO per table, each built on the config of matching name above and on this
     * session. Because they are final, each is set once in the constructor and stays the same
     * instance for the session's lifetime.
     */
    public final DataBloodOxygenDao dataBloodOxygenDao;
    public final DataCaloriesDao dataCaloriesDao;
    public final DataDistanceDao dataDistanceDao;
    public final DataHeartRateDao dataHeartRateDao;
    public final DataHeartRateV2Dao dataHeartRateV2Dao;
    public final DataSleepDao dataSleepDao;
    public final DataSportDao dataSportDao;
    public final DataStepsDao dataStepsDao;
    public final DataWeightDao dataWeightDao;
    public final DevicesDao devicesDao;
    public final SettingAlarmDao settingAlarmDao;
    public final SettingDisturbDao settingDisturbDao;
    public final SettingHandLightDao settingHandLightDao;
    public final SettingHeartRateMonitorDao settingHeartRateMonitorDao;
    public final SettingLongSitDao settingLongSitDao;
    public final SettingNotificationDao settingNotificationDao;
    public final SettingOtherDao settingOtherDao;
    public final SettingWomenDao settingWomenDao;
    public final StorageDao storageDao;
    public final UserDao userDao;

    /**
     * type sets caching for every DAO in this session: None keeps no cache, and Session caches
     * loaded entities by key. daoConfigMap must hold an entry for each of the twenty DAO classes
     * read below, or get(...).clone() throws NullPointerException before any DAO exists.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        // The superclass keeps db for session-wide work such as running a block inside a
        // transaction.
        super(db);
        // Cloning gives this session its own config. The identity scope set on the next line
        // therefore belongs to this session, and the master's map entry stays untouched for later
        // newSession calls.
        dataBloodOxygenConfig = daoConfigMap.get(DataBloodOxygenDao.class).clone();
        // This must run before the DAO is built on this config, because a greenDAO DAO takes its
        // identity scope from the config in its constructor.
        dataBloodOxygenConfig.initIdentityScope(type);
        dataCaloriesConfig = daoConfigMap.get(DataCaloriesDao.class).clone();
        dataCaloriesConfig.initIdentityScope(type);
        dataDistanceConfig = daoConfigMap.get(DataDistanceDao.class).clone();
        dataDistanceConfig.initIdentityScope(type);
        dataHeartRateConfig = daoConfigMap.get(DataHeartRateDao.class).clone();
        dataHeartRateConfig.initIdentityScope(type);
        dataHeartRateV2Config = daoConfigMap.get(DataHeartRateV2Dao.class).clone();
        dataHeartRateV2Config.initIdentityScope(type);
        dataSleepConfig = daoConfigMap.get(DataSleepDao.class).clone();
        dataSleepConfig.initIdentityScope(type);
        dataSportConfig = daoConfigMap.get(DataSportDao.class).clone();
        dataSportConfig.initIdentityScope(type);
        dataStepsConfig = daoConfigMap.get(DataStepsDao.class).clone();
        dataStepsConfig.initIdentityScope(type);
        dataWeightConfig = daoConfigMap.get(DataWeightDao.class).clone();
        dataWeightConfig.initIdentityScope(type);
        devicesConfig = daoConfigMap.get(DevicesDao.class).clone();
        devicesConfig.initIdentityScope(type);
        settingAlarmConfig = daoConfigMap.get(SettingAlarmDao.class).clone();
        settingAlarmConfig.initIdentityScope(type);
        settingDisturbConfig = daoConfigMap.get(SettingDisturbDao.class).clone();
        settingDisturbConfig.initIdentityScope(type);
        settingHandLightConfig = daoConfigMap.get(SettingHandLightDao.class).clone();
        settingHandLightConfig.initIdentityScope(type);
        settingHeartRateMonitorConfig = daoConfigMap.get(SettingHeartRateMonitorDao.class).clone();
        settingHeartRateMonitorConfig.initIdentityScope(type);
        settingLongSitConfig = daoConfigMap.get(SettingLongSitDao.class).clone();
        settingLongSitConfig.initIdentityScope(type);
        settingNotificationConfig = daoConfigMap.get(SettingNotificationDao.class).clone();
        settingNotificationConfig.initIdentityScope(type);
        settingOtherConfig = daoConfigMap.get(SettingOtherDao.class).clone();
        settingOtherConfig.initIdentityScope(type);
        settingWomenConfig = daoConfigMap.get(SettingWomenDao.class).clone();
        settingWomenConfig.initIdentityScope(type);
        storageConfig = daoConfigMap.get(StorageDao.class).clone();
        storageConfig.initIdentityScope(type);
        userConfig = daoConfigMap.get(UserDao.class).clone();
        userConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, for the reason given above.
        // Each DAO is handed its own config and this session.
        dataBloodOxygenDao = new DataBloodOxygenDao(dataBloodOxygenConfig, this);
        dataCaloriesDao = new DataCaloriesDao(dataCaloriesConfig, this);
        dataDistanceDao = new DataDistanceDao(dataDistanceConfig, this);
        dataHeartRateDao = new DataHeartRateDao(dataHeartRateConfig, this);
        dataHeartRateV2Dao = new DataHeartRateV2Dao(dataHeartRateV2Config, this);
        dataSleepDao = new DataSleepDao(dataSleepConfig, this);
        dataSportDao = new DataSportDao(dataSportConfig, this);
        dataStepsDao = new DataStepsDao(dataStepsConfig, this);
        dataWeightDao = new DataWeightDao(dataWeightConfig, this);
        devicesDao = new DevicesDao(devicesConfig, this);
        settingAlarmDao = new SettingAlarmDao(settingAlarmConfig, this);
        settingDisturbDao = new SettingDisturbDao(settingDisturbConfig, this);
        settingHandLightDao = new SettingHandLightDao(settingHandLightConfig, this);
        settingHeartRateMonitorDao = new SettingHeartRateMonitorDao(settingHeartRateMonitorConfig,
                this);
        settingLongSitDao = new SettingLongSitDao(settingLongSitConfig, this);
        settingNotificationDao = new SettingNotificationDao(settingNotificationConfig, this);
        settingOtherDao = new SettingOtherDao(settingOtherConfig, this);
        settingWomenDao = new SettingWomenDao(settingWomenConfig, this);
        storageDao = new StorageDao(storageConfig, this);
        userDao = new UserDao(userConfig, this);

        // This pairs entity classes with DAOs, so that generic session calls such as insert,
        // update, delete and load pick the DAO from the entity's class. The pairing is exactly as
        // written, not by name: a RecordItem goes to dataCaloriesDao, an UploadTask to
        // dataHeartRateV2Dao and a DeviceInfo to devicesDao. The registry is a map, so registering
        // one entity class twice keeps only the last pairing.
        registerDao(BloodOxygenRecord.class, dataBloodOxygenDao);
        registerDao(RecordItem.class, dataCaloriesDao);
        registerDao(MediaRecord.class, dataDistanceDao);
        registerDao(DownloadTask.class, dataHeartRateDao);
        registerDao(UploadTask.class, dataHeartRateV2Dao);
        registerDao(DataSleep.class, dataSleepDao);
        registerDao(DataSport.class, dataSportDao);
        registerDao(DataSteps.class, dataStepsDao);
        registerDao(LocationRecord.class, dataWeightDao);
        registerDao(DeviceInfo.class, devicesDao);
        registerDao(SettingAlarm.class, settingAlarmDao);
        registerDao(SettingDisturb.class, settingDisturbDao);
        registerDao(SettingHandLight.class, settingHandLightDao);
        registerDao(ContactRecord.class, settingHeartRateMonitorDao);
        registerDao(SettingLongSit.class, settingLongSitDao);
        registerDao(SettingNotification.class, settingNotificationDao);
        registerDao(SessionRecord.class, settingOtherDao);
        registerDao(SettingWomen.class, settingWomenDao);
        registerDao(KeyValueRecord.class, storageDao);
        registerDao(User.class, userDao);
    }


    /**
     * This is the only accessor. Every other DAO is read straight from its public field, which
     * holds the same instance.
     */
    public UserDao getUserDao() {
        return userDao;
    }
}
