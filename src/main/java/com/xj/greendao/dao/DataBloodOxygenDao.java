/*
 * greenDAO access object for blood oxygen day records, keyed by a Long row id. createTable builds
 * the table and a unique index on user_id and date. bindValues writes an entity into an insert or
 * update statement, and the two readEntity forms turn a cursor row back into a new or refilled
 * entity. Property ordinals, CREATE TABLE column order, bind indexes and cursor offsets must move
 * together, so adding a column means shifting all of them. updateKeyAfterInsert puts the new row
 * id back on the entity.
 */
package com.xj.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.dao.DaoSession;
import app.sport.db.BloodOxygenRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps BloodOxygenRecord to table t_data_blood_oxygen. Property ordinal n is column n in
 * createTable, bind index n+1 in bindValues and cursor offset+n in readEntity.
 */
public class DataBloodOxygenDao extends AbstractDao<BloodOxygenRecord, Long> {

    /**
     * TABLENAME must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "t_data_blood_oxygen";

    /**
     * Each Property gives the ordinal, Java type, property name, primary-key flag and column name;
     * only Id is the key. Names such as macAddress differ from the entity field deviceMac, because
     * the bind and read code uses entity fields directly.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "mac_addr");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "device_name");
        /**
         * timestamp is a primitive long, so its column is NOT NULL and it is always bound, unlike
         * the nullable text columns.
         */
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "timestamp");
        public final static Property Date = new Property(5, String.class, "date", false, "date");
        /**
         * isUpdate is stored as INTEGER 1 or 0 because SQLite has no boolean type.
         */
        public final static Property IsUpdate = new Property(6, boolean.class, "isUpdate", false, "is_update");
        public final static Property AvgBloodOxygen = new Property(7, int.class, "avgBloodOxygen", false, "avg_blood_oxygen");
        public final static Property MaxBloodOxygen = new Property(8, int.class, "maxBloodOxygen", false, "max_blood_oxygen");
        public final static Property MinBloodOxygen = new Property(9, int.class, "minBloodOxygen", false, "min_blood_oxygen");
        public final static Property MeasureNum = new Property(10, int.class, "measureNum", false, "measure_num");
        public final static Property LastValue = new Property(11, int.class, "lastValue", false, "last_value");
        /**
         * items holds the entity's itemsJson text and may be NULL.
         */
        public final static Property Items = new Property(12, String.class, "items", false, "items");
    }

    public DataBloodOxygenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the index, so a repeat call with ifNotExists true leaves
        // both the table and the index alone instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order sets the ordinals in Properties and the offsets in readEntity. user_id
        // is NOT NULL because it is always bound. The other NOT NULL columns come from primitive
        // fields.
        db.execSQL("CREATE TABLE " + constraint + "\"t_data_blood_oxygen\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_id\" TEXT NOT NULL ," + // 1: userId
                "\"mac_addr\" TEXT," + // 2: deviceMac
                "\"device_name\" TEXT," + // 3: deviceName
                "\"timestamp\" INTEGER NOT NULL ," + // 4: timestamp
                "\"date\" TEXT," + // 5: date
                "\"is_update\" INTEGER NOT NULL ," + // 6: isUpdate
                "\"avg_blood_oxygen\" INTEGER NOT NULL ," + // 7: average
                "\"max_blood_oxygen\" INTEGER NOT NULL ," + // 8: max
                "\"min_blood_oxygen\" INTEGER NOT NULL ," + // 9: min
                "\"measure_num\" INTEGER NOT NULL ," + // 10: measureNum
                "\"last_value\" INTEGER NOT NULL ," + // 11: lastValue
                "\"items\" TEXT);"); // 12: itemsJson
        // The unique index allows one row per user and date; a plain insert of a second row for
        // the same pair fails with a constraint error. Rows with a null date never clash, because
        // SQLite treats NULLs as distinct.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_t_data_blood_oxygen_user_id_DESC_date_DESC ON \"t_data_blood_oxygen\"" +
                " (\"user_id\" DESC,\"date\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also drops its index in SQLite.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_data_blood_oxygen\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, BloodOxygenRecord entity) {
        // The statement is reused across entities, so clearing first makes sure a null id, mac,
        // name, date or items binds NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.id;
        // A null id leaves index 1 NULL, so SQLite assigns a new AUTOINCREMENT row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userId is bound without a null check into a NOT NULL column, so it must be set before
        // insert or update.
        stmt.bindString(2, entity.userId);
        String deviceMac = entity.deviceMac;
        if (deviceMac != null) {
            stmt.bindString(3, deviceMac);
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
        // true becomes 1 and false 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(7, entity.isUpdate ? 1L : 0L);
        // Bind index is ordinal plus one: average, max and min have ordinals 7, 8 and 9 and go to
        // indexes 8, 9 and 10.
        stmt.bindLong(8, entity.average);
        stmt.bindLong(9, entity.max);
        stmt.bindLong(10, entity.min);
        stmt.bindLong(11, entity.measureNum);
        stmt.bindLong(12, entity.lastValue);
        // When itemsJson is null, index 13 stays NULL after clearBindings.
        String itemsJson = entity.itemsJson;
        if (itemsJson != null) {
            stmt.bindString(13, itemsJson);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, BloodOxygenRecord entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; the
        // two must be changed together.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.userId);
        String deviceMac = entity.deviceMac;
        if (deviceMac != null) {
            stmt.bindString(3, deviceMac);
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
        stmt.bindLong(7, entity.isUpdate ? 1L : 0L);
        stmt.bindLong(8, entity.average);
        stmt.bindLong(9, entity.max);
        stmt.bindLong(10, entity.min);
        stmt.bindLong(11, entity.measureNum);
        stmt.bindLong(12, entity.lastValue);
        String itemsJson = entity.itemsJson;
        if (itemsJson != null) {
            stmt.bindString(13, itemsJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's first column sits in the cursor row; a NULL id gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BloodOxygenRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. Nullable text columns are checked with isNull so they
        // come back as null, and is_update turns into a boolean via nonzero.
        return new BloodOxygenRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceMac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceName
            cursor.getLong(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
            cursor.getShort(offset + 6) != 0, // isUpdate
            cursor.getInt(offset + 7), // average
            cursor.getInt(offset + 8), // max
            cursor.getInt(offset + 9), // min
            cursor.getInt(offset + 10), // measureNum
            cursor.getInt(offset + 11), // lastValue
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // itemsJson
        );
    }

    @Override
    public void readEntity(Cursor cursor, BloodOxygenRecord entity, int offset) {
        // Refills an existing entity in place with the same offsets as the constructor form; keep
        // both in step when columns change.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // user_id needs no null check because the column is NOT NULL.
        entity.userId = cursor.getString(offset + 1);
        entity.deviceMac = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.deviceName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.timestamp = cursor.getLong(offset + 4);
        entity.date = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        // Any nonzero stored value reads as true, so the 1 written by bindValues gives true and 0
        // gives false.
        entity.isUpdate = cursor.getShort(offset + 6) != 0;
        entity.average = cursor.getInt(offset + 7);
        entity.max = cursor.getInt(offset + 8);
        entity.min = cursor.getInt(offset + 9);
        entity.measureNum = cursor.getInt(offset + 10);
        entity.lastValue = cursor.getInt(offset + 11);
        entity.itemsJson = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
    }

    @Override
    public Long updateKeyAfterInsert(BloodOxygenRecord entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so a later update or delete of the
        // same object targets that row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(BloodOxygenRecord entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(BloodOxygenRecord entity) {
        // Unlike getKey, entity must not be null here; an entity with no id counts as not yet
        // stored.
        return entity.id != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh and update entities in place through
        // readEntity(cursor, entity, offset).
        return true;
    }
}
