/*
 * Maps SettingLongSit objects to rows of the SQLite table t_set_long_sit for the greenDAO
 * AbstractDao base, which runs createTable or dropTable when the schema is built and calls the
 * bind and read methods on each insert, update and query. A row holds a user id, a device MAC
 * address and name, an on/off flag and eight integer settings. Column order is shared by the
 * Properties ordinals, the CREATE TABLE text, the bind indexes (ordinal plus one) and the cursor
 * offsets, so all four have to change together.
 */
package com.xj.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.sport.db.SettingLongSit;
import app.database.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_set_long_sit".
*/
public class SettingLongSitDao extends AbstractDao<SettingLongSit, Long> {

    /**
     * Same name as the literal in createTable and dropTable, which do not use this constant, so a
     * rename has to touch all three places.
     */
    public static final String TABLENAME = "t_set_long_sit";

    /**
     * Properties of entity SettingLongSit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: it equals the cursor offset read in
         * readEntity and is one less than the bind index, so Id at 0 is bound at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "mac_addr");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "device_name");
        public final static Property IsOpen = new Property(4, boolean.class, "isOpen", false, "is_open");
        public final static Property StartHour = new Property(5, int.class, "startHour", false, "start_hour");
        public final static Property StartMinute = new Property(6, int.class, "startMinute", false, "start_minute");
        public final static Property EndHour = new Property(7, int.class, "endHour", false, "end_hour");
        public final static Property EndMimute = new Property(8, int.class, "endMimute", false, "end_mimute");
        public final static Property Steps = new Property(9, int.class, "steps", false, "steps");
        public final static Property SedentaryCycle = new Property(10, int.class, "sedentaryCycle", false, "sedentary_cycle");
        public final static Property RemindCycle = new Property(11, int.class, "remindCycle", false, "remind_cycle");
        public final static Property RemindCount = new Property(12, int.class, "remindCount", false, "remind_count");
    }


    public SettingLongSitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the index statement, so with ifNotExists true both statements
        // are skipped when their objects exist, and with false a repeat call fails on the existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column but _id is NOT NULL, and the unique index that follows allows only one row
        // per user_id and mac_addr pair, so a second insert with the same pair fails with a
        // constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"t_set_long_sit\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_id\" TEXT NOT NULL ," + // 1: userId
                "\"mac_addr\" TEXT NOT NULL ," + // 2: macAddress
                "\"device_name\" TEXT NOT NULL ," + // 3: deviceName
                "\"is_open\" INTEGER NOT NULL ," + // 4: isOpen
                "\"start_hour\" INTEGER NOT NULL ," + // 5: startHour
                "\"start_minute\" INTEGER NOT NULL ," + // 6: startMinute
                "\"end_hour\" INTEGER NOT NULL ," + // 7: endHour
                "\"end_mimute\" INTEGER NOT NULL ," + // 8: endMimute
                "\"steps\" INTEGER NOT NULL ," + // 9: steps
                "\"sedentary_cycle\" INTEGER NOT NULL ," + // 10: sedentaryCycle
                "\"remind_cycle\" INTEGER NOT NULL ," + // 11: remindCycle
                "\"remind_count\" INTEGER NOT NULL );"); // 12: remindCount
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint +
                "IDX_t_set_long_sit_user_id_DESC_mac_addr_DESC ON \"t_set_long_sit\" (\"user_id\" DESC,\"mac_addr\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the unique index along with the table, so no separate DROP INDEX is issued;
        // without ifExists a call on a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_set_long_sit\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, SettingLongSit entity) {
        // Clearing first leaves index 1 NULL when the entity has no id, so a statement bound
        // earlier cannot keep the previous entity's key, and SQLite then assigns a new one through
        // AUTOINCREMENT.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.userId);
        stmt.bindString(3, entity.macAddress);
        stmt.bindString(4, entity.deviceName);
        // Stored as 1 or 0 in the INTEGER column, matching the != 0 test in readEntity.
        stmt.bindLong(5, entity.isOpen ? 1L: 0L);
        stmt.bindLong(6, entity.startHour);
        stmt.bindLong(7, entity.startMinute);
        stmt.bindLong(8, entity.endHour);
        stmt.bindLong(9, entity.endMimute);
        stmt.bindLong(10, entity.steps);
        stmt.bindLong(11, entity.sedentaryCycle);
        stmt.bindLong(12, entity.remindCycle);
        stmt.bindLong(13, entity.remindCount);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, SettingLongSit entity) {
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's SQLiteStatement.bindString throws IllegalArgumentException on a null value, so
        // a null userId, macAddress or deviceName fails here.
        stmt.bindString(2, entity.userId);
        stmt.bindString(3, entity.macAddress);
        stmt.bindString(4, entity.deviceName);
        stmt.bindLong(5, entity.isOpen ? 1L: 0L);
        stmt.bindLong(6, entity.startHour);
        stmt.bindLong(7, entity.startMinute);
        stmt.bindLong(8, entity.endHour);
        stmt.bindLong(9, entity.endMimute);
        stmt.bindLong(10, entity.steps);
        stmt.bindLong(11, entity.sedentaryCycle);
        stmt.bindLong(12, entity.remindCycle);
        stmt.bindLong(13, entity.remindCount);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Cursor.getLong gives 0 for a NULL column, so the isNull test is what lets a missing key
        // come back as null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SettingLongSit readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, so the row can be read even
        // when other columns come before it; fields run from offset+0 to offset+12.
        SettingLongSit entity = new SettingLongSit(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.getString(offset + 2), // macAddress
            cursor.getString(offset + 3), // deviceName
            cursor.getShort(offset + 4) != 0, // isOpen
            cursor.getInt(offset + 5), // startHour
            cursor.getInt(offset + 6), // startMinute
            cursor.getInt(offset + 7), // endHour
            cursor.getInt(offset + 8), // endMimute
            cursor.getInt(offset + 9), // steps
            cursor.getInt(offset + 10), // sedentaryCycle
            cursor.getInt(offset + 11), // remindCycle
            cursor.getInt(offset + 12) // remindCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SettingLongSit entity, int offset) {
        // Refills an existing object field by field instead of allocating one; it must read the
        // same offsets as the constructor call above.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.userId = cursor.getString(offset + 1);
        entity.macAddress = cursor.getString(offset + 2);
        entity.deviceName = cursor.getString(offset + 3);
        entity.isOpen = cursor.getShort(offset + 4) != 0;
        entity.startHour = cursor.getInt(offset + 5);
        entity.startMinute = cursor.getInt(offset + 6);
        entity.endHour = cursor.getInt(offset + 7);
        entity.endMimute = cursor.getInt(offset + 8);
        entity.steps = cursor.getInt(offset + 9);
        entity.sedentaryCycle = cursor.getInt(offset + 10);
        entity.remindCycle = cursor.getInt(offset + 11);
        entity.remindCount = cursor.getInt(offset + 12);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(SettingLongSit entity, long rowId) {
        // For example an entity inserted with a null id that receives rowid 7 leaves with id 7,
        // and 7 is returned as its key.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SettingLongSit entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SettingLongSit entity) {
        // Unlike getKey there is no null check, so a null entity throws NullPointerException.
        return entity.id != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
