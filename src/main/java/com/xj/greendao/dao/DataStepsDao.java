/*
 * Maps DataSteps daily step records to the t_data_day_steps table for greenDAO's AbstractDao,
 * which calls these methods while saving and loading. The Properties ordinals fix a single column
 * order: createTable declares the columns in that order, bindValues uses ordinal plus one as the
 * placeholder index, and readEntity reads at offset plus ordinal. A unique index on user_id and
 * date limits each user to one row per date string. After an insert, updateKeyAfterInsert copies
 * the generated row id onto the entity.
 */
package com.xj.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.sport.db.DataSteps;
import app.database.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_data_day_steps".
 */
public class DataStepsDao extends AbstractDao<DataSteps, Long> {

    /**
     * The same name appears quoted in createTable, dropTable and the index statement, so a rename
     * has to change all of them.
     */
    public static final String TABLENAME = "t_data_day_steps";

    /**
     * Properties of entity DataSteps.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "mac_addr");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "device_name");
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "timestamp");
        public final static Property Date = new Property(5, String.class, "date", false, "date");
        /**
         * Steps through AvgSteps and StepsTarget are primitive ints with NOT NULL columns, so they
         * are bound and read with no null check.
         */
        public final static Property Steps = new Property(6, int.class, "steps", false, "steps");
        public final static Property MinSteps = new Property(7, int.class, "minSteps", false, "min_steps");
        public final static Property MaxSteps = new Property(8, int.class, "maxSteps", false, "max_steps");
        public final static Property AvgSteps = new Property(9, int.class, "avgSteps", false, "avg_steps");
        public final static Property IsUpdate = new Property(10, boolean.class, "isUpdate", false, "is_update");
        /**
         * Items is the only nullable String besides MacAddress, DeviceName and Date; it is skipped
         * when null and tested with isNull on read.
         */
        public final static Property Items = new Property(11, String.class, "items", false, "items");
        public final static Property StepsTarget = new Property(12, int.class, "stepsTarget", false, "steps_target");
    }


    public DataStepsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index, so with ifNotExists a repeated call
        // leaves existing objects alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Executes the CREATE TABLE statement, then builds and executes the unique index statement.
        // 12: stepsTarget
                db.execSQL("CREATE TABLE " + constraint + "\"t_data_day_steps\" (" +
                        "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                        "\"user_id\" TEXT NOT NULL ," + // 1: userId
                        "\"mac_addr\" TEXT," + // 2: macAddress
                        "\"device_name\" TEXT," + // 3: deviceName
                        "\"timestamp\" INTEGER NOT NULL ," + // 4: timestamp
                        "\"date\" TEXT," + // 5: date
                        "\"steps\" INTEGER NOT NULL ," + // 6: steps
                        "\"min_steps\" INTEGER NOT NULL ," + // 7: minSteps
                        "\"max_steps\" INTEGER NOT NULL ," + // 8: maxSteps
                        "\"avg_steps\" INTEGER NOT NULL ," + // 9: avgSteps
                        "\"is_update\" INTEGER NOT NULL ," + // 10: isUpdate
                        "\"items\" TEXT," + // 11: items
                        "\"steps_target\" INTEGER NOT NULL );");
        // date is nullable, and SQLite treats NULLs as distinct in a unique index. As a result,
        // rows with a null date are not limited to one per user; only matching non-null user and
        // date pairs conflict.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_t_data_day_steps_user_id_DESC_date_DESC ON \"t_data_day_steps\"" +
                        " (\"user_id\" DESC,\"date\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_data_day_steps\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, DataSteps entity) {
        // Clearing first keeps a skipped null field from inheriting the value bound for the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.id;
        // With no id, slot 1 stays NULL, so the AUTOINCREMENT primary key receives a fresh row id
        // from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userId is bound without a null check to match its NOT NULL column, so it must be set
        // before saving.
        stmt.bindString(2, entity.userId);
 
        String macAddress = entity.macAddress;
        if (macAddress != null) {
            stmt.bindString(3, macAddress);
        }
 
        String deviceName = entity.deviceName;
        if (deviceName != null) {
            stmt.bindString(4, deviceName);
        }
        stmt.bindLong(5, entity.timestamp);
 
        String date = entity.date;
        if (date != null) {
            stmt.bindString(6, date);
        }
        stmt.bindLong(7, entity.steps);
        stmt.bindLong(8, entity.minSteps);
        stmt.bindLong(9, entity.maxSteps);
        stmt.bindLong(10, entity.avgSteps);
        // isUpdate is stored as 1 or 0 at bind index 11, one more than its ordinal of 10.
        stmt.bindLong(11, entity.isUpdate ? 1L: 0L);
 
        String items = entity.items;
        if (items != null) {
            stmt.bindString(12, items);
        }
        // stepsTarget, with ordinal 12, fills index 13, the last of the 13 placeholders.
        stmt.bindLong(13, entity.stepsTarget);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, DataSteps entity) {
        // Mirrors the DatabaseStatement overload for a raw Android statement; the two must stay
        // identical.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.userId);
 
        String macAddress = entity.macAddress;
        if (macAddress != null) {
            stmt.bindString(3, macAddress);
        }
 
        String deviceName = entity.deviceName;
        if (deviceName != null) {
            stmt.bindString(4, deviceName);
        }
        stmt.bindLong(5, entity.timestamp);
 
        String date = entity.date;
        if (date != null) {
            stmt.bindString(6, date);
        }
        stmt.bindLong(7, entity.steps);
        stmt.bindLong(8, entity.minSteps);
        stmt.bindLong(9, entity.maxSteps);
        stmt.bindLong(10, entity.avgSteps);
        stmt.bindLong(11, entity.isUpdate ? 1L: 0L);
 
        String items = entity.items;
        if (items != null) {
            stmt.bindString(12, items);
        }
        stmt.bindLong(13, entity.stepsTarget);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is column 0 of this entity's block, shifted by offset in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DataSteps readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order. Nullable columns are tested with isNull, while int and
        // long columns are read directly.
        DataSteps entity = new DataSteps( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // macAddress
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceName
            cursor.getLong(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
            cursor.getInt(offset + 6), // steps
            cursor.getInt(offset + 7), // minSteps
            cursor.getInt(offset + 8), // maxSteps
            cursor.getInt(offset + 9), // avgSteps
            cursor.getShort(offset + 10) != 0, // isUpdate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // items
            cursor.getInt(offset + 12) // stepsTarget
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DataSteps entity, int offset) {
        // Refreshes an existing object in place, overwriting every field, id included, in the same
        // order as the constructor form.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.userId = cursor.getString(offset + 1);
        entity.macAddress = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.deviceName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.timestamp = cursor.getLong(offset + 4);
        entity.date = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.steps = cursor.getInt(offset + 6);
        entity.minSteps = cursor.getInt(offset + 7);
        entity.maxSteps = cursor.getInt(offset + 8);
        entity.avgSteps = cursor.getInt(offset + 9);
        // Any nonzero stored value reads as true.
        entity.isUpdate = cursor.getShort(offset + 10) != 0;
        entity.items = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.stepsTarget = cursor.getInt(offset + 12);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(DataSteps entity, long rowId) {
        // Stores the SQLite-assigned row id on the entity, so hasKey turns true afterwards.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DataSteps entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.id : null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DataSteps entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.id != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
