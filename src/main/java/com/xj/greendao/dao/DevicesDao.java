/*
 * Stores each user's devices in the SQLite table t_device and maps rows to and from DeviceInfo for
 * greenDAO. Inserts and updates pass through bindValues, and queries come back through readEntity.
 * updateKeyAfterInsert writes an insert's generated id back into the object. createTable's
 * columns, the bind indices 1–9, the cursor offsets 0–8 and the Properties ordinals all share one
 * order, so a column change must touch each of them.
 */
package com.xj.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.dao.DaoSession;
import app.sport.db.DeviceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Most columns here are NOT NULL. Only _id, device_ver and create_time may be null, and only those
 * get null checks when bound or read.
 */
public class DevicesDao extends AbstractDao<DeviceInfo, Long> {

    public static final String TABLENAME = "t_device";

    public DevicesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String consInd = ifNotExists ? "IF NOT EXISTS " : "";
        // Runs the CREATE TABLE statement and starts the unique index statement
        db.execSQL("CREATE TABLE " + consInd + "\"t_device\" "
                + "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"user_id\" TEXT NOT NULL ,"
                + "\"mac_addr\" TEXT NOT NULL ,"
                + "\"name\" TEXT NOT NULL ,"
                + "\"device_class\" INTEGER NOT NULL ,"
                + "\"device_uuid\" TEXT NOT NULL ,"
                + "\"device_ver\" TEXT,"
                + "\"status\" INTEGER NOT NULL ,"
                + "\"create_time\" TEXT);");
        // Both key columns are NOT NULL, so each user has at most one row per mac_addr. Inserting
        // device "m1" twice for user "u1" fails on the second plain insert.
        db.execSQL("CREATE UNIQUE INDEX " + consInd + "IDX_t_device_user_id_DESC_mac_addr_DESC ON \"t_device\" ("
                + "\"user_id\" DESC,"
                + "\"mac_addr\" DESC"
                + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_device\"");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // Clearing matters for id, device_ver and create_time: when they are null nothing is bound
        // to them, so they must start out as NULL.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userId, macAddress, name and deviceUuid must be non-null to match their NOT NULL
        // columns. A null value makes this Android bindString throw.
        stmt.bindString(2, entity.userId);
        stmt.bindString(3, entity.macAddress);
        stmt.bindString(4, entity.name);
        // deviceClass and status are ints widened to long here; readEntity reads them back with
        // getInt.
        stmt.bindLong(5, entity.deviceClass);
        stmt.bindString(6, entity.deviceUuid);
 
        String deviceVer = entity.deviceVer;
        if (deviceVer != null) {
            stmt.bindString(7, deviceVer);
        }
        stmt.bindLong(8, entity.status);
 
        String createTime = entity.createTime;
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
    }

    @Override
    public void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        // Mirror of the SQLiteStatement version for greenDAO's DatabaseStatement. Keep both in
        // step.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.userId);
        stmt.bindString(3, entity.macAddress);
        stmt.bindString(4, entity.name);
        stmt.bindLong(5, entity.deviceClass);
        stmt.bindString(6, entity.deviceUuid);
 
        String deviceVer = entity.deviceVer;
        if (deviceVer != null) {
            stmt.bindString(7, deviceVer);
        }
        stmt.bindLong(8, entity.status);
 
        String createTime = entity.createTime;
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Yields null when _id is NULL in the row, which lets callers tell a missing key from a
        // real one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are read through isNull checks. The NOT NULL text columns go straight
        // through getString.
        DeviceInfo entity = new DeviceInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.getString(offset + 2), // macAddress
            cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4), // deviceClass
            cursor.getString(offset + 5), // deviceUuid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceVer
            cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Uses the same offsets as the constructing readEntity but writes into an existing object
        // instead of creating one.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.userId = cursor.getString(offset + 1);
        entity.macAddress = cursor.getString(offset + 2);
        entity.name = cursor.getString(offset + 3);
        entity.deviceClass = cursor.getInt(offset + 4);
        entity.deviceUuid = cursor.getString(offset + 5);
        entity.deviceVer = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.status = cursor.getInt(offset + 7);
        entity.createTime = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
     }
    
    @Override
    public Long updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // The primitive row id is boxed into the id field, and the same value is returned as the
        // key.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(DeviceInfo entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(DeviceInfo entity) {
        // Requires a non-null entity. A null id here means the object has not been inserted yet.
        return entity.id != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Query column descriptors whose ordinals 0–8 match the CREATE TABLE order and the cursor
     * offsets above.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "mac_addr");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property DeviceClass = new Property(4, int.class, "deviceClass", false, "device_class");
        public final static Property DeviceUuid = new Property(5, String.class, "deviceUuid", false, "device_uuid");
        public final static Property DeviceVer = new Property(6, String.class, "deviceVer", false, "device_ver");
        public final static Property Status = new Property(7, int.class, "status", false, "status");
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "create_time");
    }
}
