/*
 * Upgrades the schema in three steps: it copies every table's rows aside, recreates all tables
 * from the current DAOs, then copies the rows back into the columns that still exist. onUpgrade
 * builds a drop-and-create callback and the list of DAO classes, and publishes the callback
 * through the library's shared weakListener. It then runs generateTempTables, dropAllTables and
 * restoreData in that order. The steps pass data only through tables with a _TEMP suffix in the
 * connection's temporary schema. A table whose copy or restore throws SQLException is logged, and
 * the loop moves on to the next table.
 */
package app.database.helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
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

import app.database.dao.DaoMaster;

import static com.github.yuweiguocn.library.greendao.MigrationHelper.isTableExists;
import static com.github.yuweiguocn.library.greendao.MigrationHelper.reflectMethod;
import static com.github.yuweiguocn.library.greendao.MigrationHelper.weakListener;

import com.github.yuweiguocn.library.greendao.MigrationHelper.ReCreateAllTableListener;
import com.github.yuweiguocn.library.greendao.MigrationHelper.TableInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * onCreate is inherited, so a new file gets its tables directly, and only an existing file at an
 * older version reaches onUpgrade.
 */
public class MigrationHelper extends DaoMaster.OpenHelper {
    public MigrationHelper(Context context, String name,
                           SQLiteDatabase.CursorFactory factory) {
        super(context, name, null);
    }

    /**
     * Every upgrade does the same full copy and rebuild, whatever the gap: opening a version 17
     * file gives oldVersion 17 and newVersion 18 and runs all three steps. There are no
     * per-version steps.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            // 重建所有表时使用的回调
            ReCreateAllTableListener listener = new ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database database, boolean ifNotExists) {
                    DaoMaster.createAllTables(database, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database database, boolean ifExists) {
                    // This drops the same twenty tables that createAllTables makes. The _TEMP
                    // copies have other names and survive the drop.
                    DataBloodOxygenDao.dropTable(database, ifExists);
                    DataCaloriesDao.dropTable(database, ifExists);
                    DataDistanceDao.dropTable(database, ifExists);
                    DataHeartRateDao.dropTable(database, ifExists);
                    DataHeartRateV2Dao.dropTable(database, ifExists);
                    DataSleepDao.dropTable(database, ifExists);
                    DataSportDao.dropTable(database, ifExists);
                    DataStepsDao.dropTable(database, ifExists);
                    DataWeightDao.dropTable(database, ifExists);
                    DevicesDao.dropTable(database, ifExists);
                    SettingAlarmDao.dropTable(database, ifExists);
                    SettingDisturbDao.dropTable(database, ifExists);
                    SettingHandLightDao.dropTable(database, ifExists);
                    SettingHeartRateMonitorDao.dropTable(database, ifExists);
                    SettingLongSitDao.dropTable(database, ifExists);
                    SettingNotificationDao.dropTable(database, ifExists);
                    SettingOtherDao.dropTable(database, ifExists);
                    SettingWomenDao.dropTable(database, ifExists);
                    StorageDao.dropTable(database, ifExists);
                    UserDao.dropTable(database, ifExists);
                }
            };
            // 需要迁移数据的 Dao 类
            Class<? extends AbstractDao<?, ?>>[] daoClasses = new Class[]{
                    UserDao.class,
                    StorageDao.class,
                    SettingWomenDao.class,
                    SettingOtherDao.class,
                    SettingNotificationDao.class,
                    SettingLongSitDao.class,
                    SettingHeartRateMonitorDao.class,
                    SettingHandLightDao.class,
                    SettingDisturbDao.class,
                    SettingAlarmDao.class,
                    DevicesDao.class,
                    DataWeightDao.class,
                    DataStepsDao.class,
                    DataSportDao.class,
                    DataSleepDao.class,
                    DataHeartRateDao.class,
                    DataBloodOxygenDao.class,
                    DataCaloriesDao.class,
                    DataDistanceDao.class,
                    DataHeartRateV2Dao.class,
            };
            // When weakListener is null or its reference has been cleared, dropAllTables falls back to
            // reflectMethod, which acts on daoClasses only.
            weakListener = new WeakReference<>(listener);
            // The order is required. The copies must exist before dropAllTables erases the
            // originals, and restoreData reads the column lists of the recreated tables.
            // daoClasses holds the same twenty DAOs as createAllTables, in a different order.
            generateTempTables(db, daoClasses);
            dropAllTables(db, true, daoClasses);
            restoreData(db, daoClasses);
        }
    }

    /**
     * For each DAO class, takes the table name from a new DaoConfig, which reflects the current
     * schema, and copies the table as it stands on disk into a temporary table. A table named T
     * becomes T_TEMP. A table renamed between versions is looked for under its new name.
     */
    private static void generateTempTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        String tableName = null;
        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);
            tableName = daoConfig.tablename;
            String tempTableName = null;

            // Tables for which isTableExists returns false get no _TEMP copy, so restoreData has nothing to
            // bring back for them.
            if (!isTableExists(db, false, tableName)) {
                continue;
            }
            try {
                tempTableName = daoConfig.tablename.concat("_TEMP");
                // Removes any table already holding the copy's name, so that the CREATE below does
                // not fail on it.
                db.execSQL("DROP TABLE IF EXISTS " + tempTableName + ";");
                // CREATE TABLE AS SELECT copies column names and rows but no constraints or
                // defaults. Being TEMPORARY, the copy lasts only as long as this database
                // connection. The backticks allow table names that are SQL keywords.
                db.execSQL("CREATE TEMPORARY TABLE " + tempTableName + " AS SELECT * FROM "
                        + "`" + tableName + "`" + ";");
                StringBuilder tableColumnStringBuilder = new StringBuilder();
                for (int j = 0; j < daoConfig.allColumns.length; j++) {
                    tableColumnStringBuilder.append(daoConfig.allColumns[j]).append(",");
                }
                if (tableColumnStringBuilder.length() > 0) {
                    tableColumnStringBuilder.deleteCharAt(tableColumnStringBuilder.length() - 1);
                }
                String tableColumn = tableColumnStringBuilder.toString();
            } catch (SQLException e) {
                Log.e("MigrationHelper",  "【Failed to generate temp table】" + tempTableName, e);
            }
        }
    }

    private static void dropAllTables(Database db, boolean ifExists, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Both branches drop before they create, and both create with false, meaning plain CREATE
        // TABLE. That works because the tables were dropped just before.
        ReCreateAllTableListener listener = weakListener != null ? weakListener.get() : null;
        if(listener != null) {
            listener.onDropAllTables(db, ifExists);
            listener.onCreateAllTables(db, false);
        } else {
            reflectMethod(db, "dropTable", ifExists, daoClasses);
            reflectMethod(db, "createTable", false, daoClasses);
        }
    }

    /**
     * For each DAO class that has a _TEMP copy, puts the rows back into the rebuilt table and then
     * drops the copy. Columns are matched through TableInfo equality: columns found in both tables
     * copy straight across, and columns found only in the copy are dropped.
     */
    private static void restoreData(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);

            String tableName = daoConfig.tablename;
            String tempTableName = daoConfig.tablename.concat("_TEMP");
            // true looks in the temporary schema, where generateTempTables put the copies, so a
            // table skipped there is skipped here too.
            if (!isTableExists(db, true, tempTableName)) {
                continue;
            }

            try {
                // oldTableInfo describes tableName as recreated by dropAllTables, that is, the
                // current schema. tempTableInfo describes the copied old rows.
                List<TableInfo> oldTableInfo = TableInfo.getTableInfo(db, tableName);
                List<TableInfo> tempTableInfo = TableInfo.getTableInfo(db, tempTableName);

                List<String> selectColumns = new ArrayList<>(oldTableInfo.size());
                List<String> insertColumns = new ArrayList<>(oldTableInfo.size());

                // insertColumns and selectColumns are kept the same length and order, so the nth
                // selected value lands in the nth inserted column.
                for (TableInfo info : tempTableInfo) {
                    if (oldTableInfo.contains(info)) {
                        String column = "`" + info.name + "`";
                        insertColumns.add(column);
                        selectColumns.add(column);
                    }
                }

                // A current NOT NULL column missing from the old data gets its default as a quoted
                // literal, or an empty literal when it has none. Other new columns are left to the
                // table's own default.
                for (TableInfo tableInfo : oldTableInfo) {
                    // For example, suppose the copy has `id` and `name`, and the rebuilt table
                    // adds `age` NOT NULL with default 0. The lists become `id`,`name`,`age` and
                    // `id`,`name`,'0' AS `age`.
                    if (tableInfo.notnull && !tempTableInfo.contains(tableInfo)) {
                        String column = "`" + tableInfo.name + "`";
                        insertColumns.add(column);
                        String selectSql = "'' AS ";
                        if (tableInfo.dfltValue != null) {
                            selectSql = "'" + tableInfo.dfltValue + "' AS ";
                        }
                        selectColumns.add(selectSql + column);
                    }
                }

                // With no shared or required columns, no rows are copied, but the copy is still
                // dropped below. REPLACE INTO overwrites a row already inserted when a copied row
                // repeats its primary key or a unique value.
                if (insertColumns.size() != 0) {
                    StringBuilder insertTableStringBuilder = new StringBuilder();
                    insertTableStringBuilder.append("REPLACE INTO ").append("`" + tableName + "`").append(" (");
                    insertTableStringBuilder.append(TextUtils.join(",", insertColumns));
                    insertTableStringBuilder.append(") SELECT ");
                    insertTableStringBuilder.append(TextUtils.join(",", selectColumns));
                    insertTableStringBuilder.append(" FROM ").append(tempTableName).append(";");
                    db.execSQL(insertTableStringBuilder.toString());
                }
                StringBuilder dropTableStringBuilder = new StringBuilder();
                // The drop is inside the try, so it is skipped when the insert throws. That copy
                // then stays until the connection closes.
                dropTableStringBuilder.append("DROP TABLE ").append(tempTableName);
                db.execSQL(dropTableStringBuilder.toString());
            } catch (SQLException e) {
                Log.e("MigrationHelper",  "【Failed to restore data from temp table 】" + tempTableName, e);
            }
        }
    }

}
