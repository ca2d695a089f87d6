/*
 * Maps SettingHandLight entities to and from the t_set_hand_light table for greenDAO's
 * AbstractDao. The table has seven columns in a fixed order shared by Properties, createTable,
 * both bindValues overloads and both readEntity methods. device_name is the only nullable data
 * column, so it is the only one bound and read with a null check. Inserts leave _id to SQLite, and
 * updateKeyAfterInsert writes the new key back. A unique index keeps at most one row per user_id
 * and mac_addr.
 */
package com.xj.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.dao.DaoSession;
import app.sport.db.SettingHandLight;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_set_hand_light".
*/
@SuppressWarnings({ "unchecked", "unused" })
public class SettingHandLightDao extends AbstractDao<SettingHandLight, Long> {

    public static final String TABLENAME = "t_set_hand_light";

    /**
     * Properties of entity SettingHandLight.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "mac_addr");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "device_name");
        public final static Property IsOpen = new Property(4, boolean.class, "isOpen", false, "is_open");
        /**
         * startTime and continuousTime are stored as plain INTEGER columns; no range is checked
         * when binding or reading them.
         */
        public final static Property StartTime = new Property(5, int.class, "startTime", false, "start_time");
        public final static Property ContinuousTime = new Property(6, int.class, "continuousTime", false, "continuous_time");
    }

    public SettingHandLightDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same flag adds IF NOT EXISTS to both statements, so a repeated call on an existing
        // schema does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_set_hand_light\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_id\" TEXT NOT NULL ," + // 1: userId
                "\"mac_addr\" TEXT NOT NULL ," + // 2: macAddress
                "\"device_name\" TEXT," + // 3: deviceName
                "\"is_open\" INTEGER NOT NULL ," + // 4: isOpen
                "\"start_time\" INTEGER NOT NULL ," + // 5: startTime
                "\"continuous_time\" INTEGER NOT NULL );"); // 6: continuousTime
        // Because of the unique index, a second insert for the same user and address fails, so
        // saves for an existing pair must update or replace the row.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_t_set_hand_light_user_id_DESC_mac_addr_DESC ON \"t_set_hand_light\"" +
                " (\"user_id\" DESC,\"mac_addr\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_set_hand_light\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, SettingHandLight entity) {
        // Clearing stops values from a previously bound entity, such as its id or deviceName, from
        // leaking into this insert when the current field is null.
        stmt.clearBindings();
 
        Long id = entity.id;
        // A null id leaves parameter 1 NULL, which lets AUTOINCREMENT pick the next _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.userId);
        stmt.bindString(3, entity.macAddress);
 
        // device_name allows NULL, so a null deviceName is left unbound and stored as NULL rather
        // than passed to bindString.
        String deviceName = entity.deviceName;
        if (deviceName != null) {
            stmt.bindString(4, deviceName);
        }
        // true becomes 1 and false becomes 0, while reads treat any non-zero value as true.
        stmt.bindLong(5, entity.isOpen ? 1L: 0L);
        stmt.bindLong(6, entity.startTime);
        stmt.bindLong(7, entity.continuousTime);
    }

    // Must bind exactly as the DatabaseStatement overload does, since either path may be used to
    // write rows.
    @Override
    public void bindValues(SQLiteStatement stmt, SettingHandLight entity) {
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.userId);
        stmt.bindString(3, entity.macAddress);
 
        String deviceName = entity.deviceName;
        if (deviceName != null) {
            stmt.bindString(4, deviceName);
        }
        stmt.bindLong(5, entity.isOpen ? 1L: 0L);
        stmt.bindLong(6, entity.startTime);
        stmt.bindLong(7, entity.continuousTime);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SettingHandLight readEntity(Cursor cursor, int offset) {
        // The isNull check on position 3 returns null for a missing device name; every other text
        // column is NOT NULL and is read directly.
        SettingHandLight entity = new SettingHandLight( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.getString(offset + 2), // macAddress
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceName
            cursor.getShort(offset + 4) != 0, // isOpen
            cursor.getInt(offset + 5), // startTime
            cursor.getInt(offset + 6) // continuousTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SettingHandLight entity, int offset) {
        // Used to reload an entity instance the DAO already holds; it must read the same positions
        // as the constructor call above.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.userId = cursor.getString(offset + 1);
        entity.macAddress = cursor.getString(offset + 2);
        entity.deviceName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.isOpen = cursor.getShort(offset + 4) != 0;
        entity.startTime = cursor.getInt(offset + 5);
        entity.continuousTime = cursor.getInt(offset + 6);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(SettingHandLight object, long rowId) {
        // The rowid SQLite returns equals the _id of the new row, so the entity gets its key
        // immediately after insert.
        object.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SettingHandLight object) {
        if(object != null) {
            return object.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SettingHandLight entity) {
        // Requires a non-null entity, unlike getKey; an entity whose id is still null has not been
        // inserted yet.
        return entity.id != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Tells the base DAO these entities can be changed in place, as updateKeyAfterInsert and
        // the three-argument readEntity do.
        return true;
    }

}
