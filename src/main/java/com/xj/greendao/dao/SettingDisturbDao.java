/*
 * Maps SettingDisturb entities to and from the t_set_disturb SQLite table through greenDAO's
 * AbstractDao. Four places must agree on one column order: the Properties ordinals, the columns in
 * createTable, the parameter indexes in both bindValues overloads and the cursor offsets in both
 * readEntity methods. Column n is ordinal n, bind index n+1 and cursor position offset+n. The base
 * DAO calls bindValues to insert or update, updateKeyAfterInsert after an insert, and readKey or
 * readEntity to load rows. A unique index on user_id and mac_addr allows only one row per user and
 * address pair.
 */
package com.xj.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.dao.DaoSession;
import app.sport.db.SettingDisturb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_set_disturb".
*/
@SuppressWarnings({ "unchecked", "unused" })
public class SettingDisturbDao extends AbstractDao<SettingDisturb, Long> {

    public static final String TABLENAME = "t_set_disturb";

    /**
     * Properties of entity SettingDisturb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key on _id. Each ordinal is also the cursor offset used in
         * readEntity, so inserting a property in the middle shifts every later position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "mac_addr");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "device_name");
        public final static Property IsOpenDisturb = new Property(4, boolean.class, "isOpenDisturb", false, "is_open_disturb");
        public final static Property DStartHour = new Property(5, int.class, "dStartHour", false, "d_start_hour");
        public final static Property DStartMinute = new Property(6, int.class, "dStartMinute", false, "d_start_minute");
        public final static Property DEndHour = new Property(7, int.class, "dEndHour", false, "d_end_hour");
        public final static Property DEndMinute = new Property(8, int.class, "dEndMinute", false, "d_end_minute");
        public final static Property IsOpenScreen = new Property(9, boolean.class, "isOpenScreen", false, "is_open_screen");
        public final static Property SStartHour = new Property(10, int.class, "sStartHour", false, "s_start_hour");
        public final static Property SStartMinute = new Property(11, int.class, "sStartMinute", false, "s_start_minute");
        public final static Property SEndHour = new Property(12, int.class, "sEndHour", false, "s_end_hour");
        public final static Property SEndMinute = new Property(13, int.class, "sEndMinute", false, "s_end_minute");
    }

    public SettingDisturbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, both the table and the index statement get IF NOT EXISTS, so
        // running this against an existing schema leaves it as it is instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_set_disturb\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_id\" TEXT NOT NULL ," + // 1: userId
                "\"mac_addr\" TEXT NOT NULL ," + // 2: macAddress
                "\"device_name\" TEXT NOT NULL ," + // 3: deviceName
                "\"is_open_disturb\" INTEGER NOT NULL ," + // 4: isOpenDisturb
                "\"d_start_hour\" INTEGER NOT NULL ," + // 5: dStartHour
                "\"d_start_minute\" INTEGER NOT NULL ," + // 6: dStartMinute
                "\"d_end_hour\" INTEGER NOT NULL ," + // 7: dEndHour
                "\"d_end_minute\" INTEGER NOT NULL ," + // 8: dEndMinute
                "\"is_open_screen\" INTEGER NOT NULL ," + // 9: isOpenScreen
                "\"s_start_hour\" INTEGER NOT NULL ," + // 10: sStartHour
                "\"s_start_minute\" INTEGER NOT NULL ," + // 11: sStartMinute
                "\"s_end_hour\" INTEGER NOT NULL ," + // 12: sEndHour
                "\"s_end_minute\" INTEGER NOT NULL );"); // 13: sEndMinute
        // The unique index makes (user_id, mac_addr) a natural key, so inserting a second row for
        // the same user and address breaks the constraint. Callers that save repeatedly must find
        // the existing row or replace it. DESC affects only index order, not uniqueness.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_t_set_disturb_user_id_DESC_mac_addr_DESC ON \"t_set_disturb\"" +
                " (\"user_id\" DESC,\"mac_addr\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with the table, so the unique index needs no
        // separate statement.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_set_disturb\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, SettingDisturb entity) {
        // Statements are reused across entities, so old values are cleared first; otherwise a null
        // id would leave the previous entity's id bound to parameter 1.
        stmt.clearBindings();
 
        Long id = entity.id;
        // A null id leaves parameter 1 as NULL, so SQLite assigns a new _id from the AUTOINCREMENT
        // key, and updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The three text columns are NOT NULL, so userId, macAddress and deviceName all need
        // values before an insert.
        stmt.bindString(2, entity.userId);
        stmt.bindString(3, entity.macAddress);
        stmt.bindString(4, entity.deviceName);
        // Booleans are written as 1 or 0; readEntity reads any non-zero value back as true.
        stmt.bindLong(5, entity.isOpenDisturb ? 1L: 0L);
        // Bind indexes are one above the ordinals: dStartHour (ordinal 5) binds to index 6, and
        // sEndMinute (ordinal 13) binds to index 14.
        stmt.bindLong(6, entity.dStartHour);
        stmt.bindLong(7, entity.dStartMinute);
        stmt.bindLong(8, entity.dEndHour);
        stmt.bindLong(9, entity.dEndMinute);
        stmt.bindLong(10, entity.isOpenScreen ? 1L: 0L);
        stmt.bindLong(11, entity.sStartHour);
        stmt.bindLong(12, entity.sStartMinute);
        stmt.bindLong(13, entity.sEndHour);
        stmt.bindLong(14, entity.sEndMinute);
    }

    // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; the two must
    // change together or the two write paths will fill different columns.
    @Override
    public void bindValues(SQLiteStatement stmt, SettingDisturb entity) {
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.userId);
        stmt.bindString(3, entity.macAddress);
        stmt.bindString(4, entity.deviceName);
        stmt.bindLong(5, entity.isOpenDisturb ? 1L: 0L);
        stmt.bindLong(6, entity.dStartHour);
        stmt.bindLong(7, entity.dStartMinute);
        stmt.bindLong(8, entity.dEndHour);
        stmt.bindLong(9, entity.dEndMinute);
        stmt.bindLong(10, entity.isOpenScreen ? 1L: 0L);
        stmt.bindLong(11, entity.sStartHour);
        stmt.bindLong(12, entity.sStartMinute);
        stmt.bindLong(13, entity.sEndHour);
        stmt.bindLong(14, entity.sEndMinute);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so its columns can follow
        // others in a wider query; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SettingDisturb readEntity(Cursor cursor, int offset) {
        // Arguments follow column positions 0 to 13, so this call only works while the entity
        // constructor takes its parameters in table order.
        SettingDisturb entity = new SettingDisturb( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.getString(offset + 2), // macAddress
            cursor.getString(offset + 3), // deviceName
            cursor.getShort(offset + 4) != 0, // isOpenDisturb
            cursor.getInt(offset + 5), // dStartHour
            cursor.getInt(offset + 6), // dStartMinute
            cursor.getInt(offset + 7), // dEndHour
            cursor.getInt(offset + 8), // dEndMinute
            cursor.getShort(offset + 9) != 0, // isOpenScreen
            cursor.getInt(offset + 10), // sStartHour
            cursor.getInt(offset + 11), // sStartMinute
            cursor.getInt(offset + 12), // sEndHour
            cursor.getInt(offset + 13) // sEndMinute
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SettingDisturb entity, int offset) {
        // Refills an existing instance instead of building a new one; the assignments mirror the
        // constructor arguments above.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.userId = cursor.getString(offset + 1);
        entity.macAddress = cursor.getString(offset + 2);
        entity.deviceName = cursor.getString(offset + 3);
        entity.isOpenDisturb = cursor.getShort(offset + 4) != 0;
        entity.dStartHour = cursor.getInt(offset + 5);
        entity.dStartMinute = cursor.getInt(offset + 6);
        entity.dEndHour = cursor.getInt(offset + 7);
        entity.dEndMinute = cursor.getInt(offset + 8);
        entity.isOpenScreen = cursor.getShort(offset + 9) != 0;
        entity.sStartHour = cursor.getInt(offset + 10);
        entity.sStartMinute = cursor.getInt(offset + 11);
        entity.sEndHour = cursor.getInt(offset + 12);
        entity.sEndMinute = cursor.getInt(offset + 13);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(SettingDisturb object, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's rowid is the _id value itself, so the
        // returned rowId becomes the entity key; for example, the first insert into a new table
        // sets id to 1.
        object.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SettingDisturb object) {
        if(object != null) {
            return object.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SettingDisturb entity) {
        // Unlike getKey, this dereferences entity without a check, so entity must not be null; a
        // null id marks an entity that has not been inserted yet.
        return entity.id != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Reports that these entities have assignable fields, which both updateKeyAfterInsert and
        // the in-place readEntity depend on.
        return true;
    }

}
