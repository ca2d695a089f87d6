/*
 * Maps User objects to rows of the t_user SQLite table for greenDAO, keyed by the user id string.
 * The static createTable and dropTable methods build and run the table's DDL. The two bindValues
 * overloads copy an entity into statement parameters for writes, and readKey and the readEntity
 * pair rebuild keys or entities from query cursors. All of them share one column order, the
 * ordinals in Properties: ordinal n is cursor offset n from the row start and statement parameter
 * n + 1, so a column change must touch the Properties list, the DDL, both binders and both readers
 * together.
 */
package com.xj.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xj.greendao.table.User;

import app.database.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserDao extends AbstractDao<User, String> {
    /**
     * The DDL below spells the table name out literally instead of using this constant, so a
     * rename must change both.
     */
    public static final String TABLENAME = "t_user";

    /**
     * Each Property records ordinal, Java type, field name, primary-key flag and column name, for
     * building queries; column names mix upper case (EMAIL) and snake case (user_id), and queries
     * must use them exactly, e.g. Sex has ordinal 4, so it is cursor offset i + 4 and bind
     * parameter 5.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key, matching the PRIMARY KEY column in
         * createTable.
         */
        public static final Property UserId = new Property(0, String.class, "userId", true, "user_id");
        public static final Property Email = new Property(1, String.class, "email", false, "EMAIL");
        public static final Property Name = new Property(2, String.class, "name", false, "NAME");
        public static final Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public static final Property Sex = new Property(4, int.class, "sex", false, "SEX");
        public static final Property Birthday = new Property(5, String.class, "birthday", false, "BIRTHDAY");
        public static final Property Height = new Property(6, double.class, "height", false, "HEIGHT");
        public static final Property Weight = new Property(7, double.class, "weight", false, "WEIGHT");
        public static final Property DurationTarget = new Property(8, int.class, "durationTarget", false, "duration_target");
        public static final Property DistanceTarget = new Property(9, int.class, "distanceTarget", false, "distance_target");
        public static final Property WeightTarget = new Property(10, double.class, "weightTarget", false, "weight_target");
        public static final Property CaloriesTarget = new Property(11, int.class, "caloriesTarget", false, "calories_target");
        public static final Property StepsTarget = new Property(12, int.class, "stepsTarget", false, "steps_target");
        /**
         * These four flags are stored as INTEGER 1 or 0, not as a boolean column type.
         */
        public static final Property IsUpdateUserInfo = new Property(13, boolean.class, "isUpdateUserInfo", false, "is_update_user_info");
        public static final Property IsUpdateSportInfo = new Property(14, boolean.class, "isUpdateSportInfo", false, "is_update_sport_info");
        public static final Property IsUpdateHealthInfo = new Property(15, boolean.class, "isUpdateHealthInfo", false, "is_update_health_info");
        public static final Property IsSyncWeightInfo = new Property(16, boolean.class, "isSyncWeightInfo", false, "is_sync_weight_info");
        public static final Property CustomerMaxHeartRate = new Property(17, int.class, "customerMaxHeartRate", false, "customer_max_hr");
    }

    /**
     * Passes the table metadata and owning session straight to AbstractDao.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * When z is true both the table and the index statement get IF NOT EXISTS, so repeated calls
     * succeed; with z false a second call fails because the table already exists.
     */
    public static void createTable(Database database, boolean z) {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        if (z) {
            str = "IF NOT EXISTS ";
        } else {
            str = "";
        }
        sb.append(str);
        sb.append("\"t_user\" (");
        // Only the text columns other than user_id may be NULL; every numeric and flag column is
        // NOT NULL because its Java field is a primitive that always has a value.
        sb.append("\"user_id\" TEXT PRIMARY KEY NOT NULL ,");
        sb.append("\"EMAIL\" TEXT,");
        sb.append("\"NAME\" TEXT,");
        sb.append("\"AVATAR\" TEXT,");
        sb.append("\"SEX\" INTEGER NOT NULL ,");
        sb.append("\"BIRTHDAY\" TEXT,");
        sb.append("\"HEIGHT\" REAL NOT NULL ,");
        sb.append("\"WEIGHT\" REAL NOT NULL ,");
        sb.append("\"duration_target\" INTEGER NOT NULL ,");
        sb.append("\"distance_target\" INTEGER NOT NULL ,");
        sb.append("\"weight_target\" REAL NOT NULL ,");
        sb.append("\"calories_target\" INTEGER NOT NULL ,");
        sb.append("\"steps_target\" INTEGER NOT NULL ,");
        sb.append("\"is_update_user_info\" INTEGER NOT NULL ,");
        sb.append("\"is_update_sport_info\" INTEGER NOT NULL ,");
        sb.append("\"is_update_health_info\" INTEGER NOT NULL ,");
        sb.append("\"is_sync_weight_info\" INTEGER NOT NULL ,");
        sb.append("\"customer_max_hr\" INTEGER NOT NULL );");
        database.execSQL(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        // The unique index refers to t_user, so it must be created after the table statement has
        // run.
        sb2.append("CREATE UNIQUE INDEX ");
        sb2.append(z ? "IF NOT EXISTS " : "");
        sb2.append("IDX_t_user_user_id_DESC ON \"t_user\" (\"user_id\" DESC);");
        database.execSQL(sb2.toString());
    }

    /**
     * With z true, IF EXISTS makes dropping an absent table a no-op instead of an error; SQLite
     * removes the table's index along with it.
     */
    public static void dropTable(Database database, boolean z) {
        StringBuilder sb = new StringBuilder("DROP TABLE ");
        String str = "";
        if (z) {
            str = "IF EXISTS ";
        }
        sb.append(str);
        sb.append("\"t_user\"");
        database.execSQL(sb.toString());
    }

    /**
     * Lets greenDAO run updates for User entities.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public void bindValues(DatabaseStatement databaseStatement, User user) {
        databaseStatement.clearBindings();
        // Bound with no null check, so userId must be non-null, as the NOT NULL primary key
        // requires.
        databaseStatement.bindString(1, user.userId);
        String str = user.email;
        if (str != null) {
            databaseStatement.bindString(2, str);
        }
        String str2 = user.name;
        if (str2 != null) {
            databaseStatement.bindString(3, str2);
        }
        String str3 = user.avatar;
        if (str3 != null) {
            databaseStatement.bindString(4, str3);
        }
        // Ints are widened to long, doubles bound as REAL and booleans as 1 or 0, giving the
        // INTEGER and REAL columns of the DDL.
        databaseStatement.bindLong(5, (long) user.sex);
        String str4 = user.birthday;
        if (str4 != null) {
            databaseStatement.bindString(6, str4);
        }
        databaseStatement.bindDouble(7, user.height);
        databaseStatement.bindDouble(8, user.weight);
        databaseStatement.bindLong(9, (long) user.durationTarget);
        databaseStatement.bindLong(10, (long) user.distanceTarget);
        databaseStatement.bindDouble(11, user.weightTarget);
        databaseStatement.bindLong(12, (long) user.caloriesTarget);
        databaseStatement.bindLong(13, (long) user.stepsTarget);
        databaseStatement.bindLong(14, user.isUpdateUserInfo ? 1 : 0);
        databaseStatement.bindLong(15, user.isUpdateSportInfo ? 1 : 0);
        databaseStatement.bindLong(16, user.isUpdateHealthInfo ? 1 : 0);
        databaseStatement.bindLong(17, user.isSyncWeightInfo ? 1 : 0);
        databaseStatement.bindLong(18, (long) user.customerMaxHeartRate);
    }

    @Override
    public void bindValues(SQLiteStatement sQLiteStatement, User user) {
        sQLiteStatement.clearBindings();
        sQLiteStatement.bindString(1, user.userId);
        String str = user.email;
        if (str != null) {
            sQLiteStatement.bindString(2, str);
        }
        String str2 = user.name;
        if (str2 != null) {
            sQLiteStatement.bindString(3, str2);
        }
        String str3 = user.avatar;
        if (str3 != null) {
            sQLiteStatement.bindString(4, str3);
        }
        sQLiteStatement.bindLong(5, (long) user.sex);
        String str4 = user.birthday;
        if (str4 != null) {
            sQLiteStatement.bindString(6, str4);
        }
        sQLiteStatement.bindDouble(7, user.height);
        sQLiteStatement.bindDouble(8, user.weight);
        sQLiteStatement.bindLong(9, (long) user.durationTarget);
        sQLiteStatement.bindLong(10, (long) user.distanceTarget);
        sQLiteStatement.bindDouble(11, user.weightTarget);
        sQLiteStatement.bindLong(12, (long) user.caloriesTarget);
        sQLiteStatement.bindLong(13, (long) user.stepsTarget);
        sQLiteStatement.bindLong(14, user.isUpdateUserInfo ? 1 : 0);
        sQLiteStatement.bindLong(15, user.isUpdateSportInfo ? 1 : 0);
        sQLiteStatement.bindLong(16, user.isUpdateHealthInfo ? 1 : 0);
        sQLiteStatement.bindLong(17, user.isSyncWeightInfo ? 1 : 0);
        sQLiteStatement.bindLong(18, (long) user.customerMaxHeartRate);
    }

    @Override
    public String readKey(Cursor cursor, int i) {
        return cursor.getString(i + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int i) {
        int i2 = i + 0;
        int i3 = i + 1;
        int i4 = i + 2;
        int i5 = i + 3;
        int i6 = i + 5;
        // The flags are read as getShort(...) != 0, so any nonzero stored value becomes true, not
        // only 1.
        User user = new User(cursor.getString(i2), cursor.isNull(i3) ? null : cursor.getString(i3), cursor.isNull(i4) ? null : cursor.getString(i4), cursor.isNull(i5) ? null : cursor.getString(i5), cursor.getInt(i + 4), cursor.isNull(i6) ? null : cursor.getString(i6), cursor.getDouble(i + 6), cursor.getDouble(i + 7), cursor.getInt(i + 8), cursor.getInt(i + 9), cursor.getDouble(i + 10), cursor.getInt(i + 11), cursor.getInt(i + 12), cursor.getShort(i + 13) != 0, cursor.getShort(i + 14) != 0, cursor.getShort(i + 15) != 0, cursor.getShort(i + 16) != 0, cursor.getInt(i + 17));
        return user;
    }

    @Override
    public void readEntity(Cursor cursor, User user, int i) {
        user.userId = cursor.getString(i + 0);
        int i2 = i + 1;
        user.email = cursor.isNull(i2) ? null : cursor.getString(i2);
        int i3 = i + 2;
        user.name = cursor.isNull(i3) ? null : cursor.getString(i3);
        int i4 = i + 3;
        user.avatar = cursor.isNull(i4) ? null : cursor.getString(i4);
        user.sex = cursor.getInt(i + 4);
        int i5 = i + 5;
        user.birthday = cursor.isNull(i5) ? null : cursor.getString(i5);
        user.height = cursor.getDouble(i + 6);
        user.weight = cursor.getDouble(i + 7);
        user.durationTarget = cursor.getInt(i + 8);
        user.distanceTarget = cursor.getInt(i + 9);
        user.weightTarget = cursor.getDouble(i + 10);
        user.caloriesTarget = cursor.getInt(i + 11);
        user.stepsTarget = cursor.getInt(i + 12);
        // z starts true and is cleared only when column i + 16 holds 0, giving the same result as
        // the != 0 tests on the other flags.
        boolean z = true;
        user.isUpdateUserInfo = cursor.getShort(i + 13) != 0;
        user.isUpdateSportInfo = cursor.getShort(i + 14) != 0;
        user.isUpdateHealthInfo = cursor.getShort(i + 15) != 0;
        if (cursor.getShort(i + 16) == 0) {
            z = false;
        }
        user.isSyncWeightInfo = z;
        user.customerMaxHeartRate = cursor.getInt(i + 17);
    }

    @Override
    public String updateKeyAfterInsert(User user, long j) {
        return user.userId;
    }

    @Override
    public String getKey(User user) {
        if (user != null) {
            return user.userId;
        }
        return null;
    }

    @Override
    public boolean hasKey(User user) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
}
