/*
 * Maps DataSleep objects to rows of the t_data_sleep SQLite table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues copies an entity's fields into a
 * prepared statement, and the readEntity and readKey methods read them back from a cursor. The
 * column order in CREATE TABLE, the 1-based bind indexes, the 0-based cursor offsets and the
 * Properties ordinals must all line up, so a column added or moved has to change in every one of
 * these places. After an insert, updateKeyAfterInsert stores the new row id back on the entity.
 */
package com.xj.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.dao.DaoSession;
import app.sport.db.DataSleep;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_data_sleep".
 */
public class DataSleepDao extends AbstractDao<DataSleep, Long> {

    public static final String TABLENAME = "t_data_sleep";

    public DataSleepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table and its unique index. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both statements, so with ifNotExists set, an existing table or
        // index is left alone instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_data_sleep\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_id\" TEXT NOT NULL ," + // 1: userId
                "\"mac_addr\" TEXT," + // 2: macAddress
                "\"device_name\" TEXT," + // 3: deviceName
                "\"timestamp\" INTEGER NOT NULL ," + // 4: timestamp
                "\"date\" TEXT," + // 5: date
                "\"is_update\" INTEGER NOT NULL ," + // 6: isUpdate
                "\"deep\" INTEGER NOT NULL ," + // 7: deep
                "\"light\" INTEGER NOT NULL ," + // 8: light
                "\"rapid\" INTEGER NOT NULL ," + // 9: rapid
                "\"wake\" INTEGER NOT NULL ," + // 10: wake
                "\"total\" INTEGER NOT NULL ," + // 11: total
                "\"start_time\" INTEGER NOT NULL ," + // 12: startTime
                "\"end_time\" INTEGER NOT NULL ," + // 13: endTime
                "\"items\" TEXT," + // 14: items
                "\"day_count\" INTEGER NOT NULL ," + // 15: dayCount
                "\"day_total\" INTEGER NOT NULL );");
        // Allows one row per user_id and date pair, so a plain insert of a second row with the
        // same pair fails. SQLite treats NULL values as distinct here, so several rows for one
        // user may each have a null date.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_t_data_sleep_user_id_DESC_date_DESC ON \"t_data_sleep\"" +
                " (\"user_id\" DESC,\"date\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_data_sleep\"");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, DataSleep entity) {
        // The statement is reused across entities, and nullable fields are skipped when null
        // rather than bound. Clearing first makes a skipped parameter NULL instead of leaving the
        // previous entity's value in place.
        stmt.clearBindings();
 
        Long id = entity.id;
        // A null id leaves parameter 1 NULL, so AUTOINCREMENT picks the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check because the column is NOT NULL; Android's bindString throws
        // IllegalArgumentException when given a null value.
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
        // The boolean is stored as 1 or 0, and the readEntity methods turn any nonzero value back
        // into true.
        stmt.bindLong(7, entity.isUpdate ? 1L: 0L);
        stmt.bindLong(8, entity.deep);
        stmt.bindLong(9, entity.light);
        stmt.bindLong(10, entity.rapid);
        stmt.bindLong(11, entity.wake);
        stmt.bindLong(12, entity.total);
        stmt.bindLong(13, entity.startTime);
        stmt.bindLong(14, entity.endTime);

        String items = entity.items;
        if (items != null) {
            stmt.bindString(15, items);
        }
        stmt.bindLong(16, entity.dayCount);
        stmt.bindLong(17, entity.dayTotal);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DataSleep entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DataSleep entity) {
        // Unlike getKey, this dereferences entity directly and so expects a non-null argument.
        return entity.id != null;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DataSleep entity, int offset) {
        // offset is the cursor column that holds this entity's id, which lets the entity sit
        // inside a wider result. For example, with offset 3, userId comes from column 4 and
        // dayTotal from column 19.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // No isNull check because user_id is NOT NULL, so the cursor is expected to always carry a
        // string here.
        entity.userId = cursor.getString(offset + 1);
        entity.macAddress = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.deviceName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        // Primitive fields are read without null checks, because their columns are all declared
        // NOT NULL.
        entity.timestamp = cursor.getLong(offset + 4);
        entity.date = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.isUpdate = cursor.getShort(offset + 6) != 0;
        entity.deep = cursor.getInt(offset + 7);
        entity.light = cursor.getInt(offset + 8);
        entity.rapid = cursor.getInt(offset + 9);
        entity.wake = cursor.getInt(offset + 10);
        entity.total = cursor.getInt(offset + 11);
        entity.startTime = cursor.getLong(offset + 12);
        entity.endTime = cursor.getLong(offset + 13);
        entity.items = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.dayCount = cursor.getInt(offset + 15);
        entity.dayTotal = cursor.getInt(offset + 16);
     }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the same offset as the readEntity methods, so key lookups
        // need not build a whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(DataSleep entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, which makes it an alias of SQLite's rowid, so the row id
        // returned by the insert is the entity's key.
        entity.id = rowId;
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public DataSleep readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must match the DataSleep constructor's
        // parameters as well as the table's columns.
        DataSleep entity = new DataSleep( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // macAddress
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceName
            cursor.getLong(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
            cursor.getShort(offset + 6) != 0, // isUpdate
            cursor.getInt(offset + 7), // deep
            cursor.getInt(offset + 8), // light
            cursor.getInt(offset + 9), // rapid
            cursor.getInt(offset + 10), // wake
            cursor.getInt(offset + 11), // total
            cursor.getLong(offset + 12), // startTime
            cursor.getLong(offset + 13), // endTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // items
            cursor.getInt(offset + 15), // dayCount
            cursor.getInt(offset + 16) // dayTotal
        );
        return entity;
    }

    @Override
    public void bindValues(DatabaseStatement stmt, DataSleep entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's Database abstraction; both must bind
        // the same indexes, or the two insert paths would write different rows.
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
        stmt.bindLong(7, entity.isUpdate ? 1L: 0L);
        stmt.bindLong(8, entity.deep);
        stmt.bindLong(9, entity.light);
        stmt.bindLong(10, entity.rapid);
        stmt.bindLong(11, entity.wake);
        stmt.bindLong(12, entity.total);
        stmt.bindLong(13, entity.startTime);
        stmt.bindLong(14, entity.endTime);

        String items = entity.items;
        if (items != null) {
            stmt.bindString(15, items);
        }
        stmt.bindLong(16, entity.dayCount);
        stmt.bindLong(17, entity.dayTotal);
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run UPDATE statements for this entity, keyed on _id.
        return true;
    }

    /**
     * Properties of entity DataSleep.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable, and only Id is flagged as
         * primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "mac_addr");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "device_name");
        /**
         * Timestamp, StartTime and EndTime are declared long.class to match the getLong reads and
         * bindLong writes. The other numeric fields use int.class and are read with getInt.
         */
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "timestamp");
        public final static Property Date = new Property(5, String.class, "date", false, "date");
        public final static Property IsUpdate = new Property(6, boolean.class, "isUpdate", false, "is_update");
        public final static Property Deep = new Property(7, int.class, "deep", false, "deep");
        public final static Property Light = new Property(8, int.class, "light", false, "light");
        public final static Property Rapid = new Property(9, int.class, "rapid", false, "rapid");
        public final static Property Wake = new Property(10, int.class, "wake", false, "wake");
        public final static Property Total = new Property(11, int.class, "total", false, "total");
        public final static Property StartTime = new Property(12, long.class, "startTime", false, "start_time");
        public final static Property EndTime = new Property(13, long.class, "endTime", false, "end_time");
        /**
         * Items is a nullable String column, so queries on it need to allow for NULL values
         * written when the entity field is null.
         */
        public final static Property Items = new Property(14, String.class, "items", false, "items");
        public final static Property DayCount = new Property(15, int.class, "dayCount", false, "day_count");
        public final static Property DayTotal = new Property(16, int.class, "dayTotal", false, "day_total");
    }
    
}
