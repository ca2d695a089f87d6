/*
 * Writes and reads daily calorie rows through greenDAO, storing them in RecordItem fields.
 * bindValues turns an entity into statement parameters, readEntity either builds a new entity from
 * a cursor row or refills an existing one, and updateKeyAfterInsert stores the assigned row id.
 * Property ordinals, CREATE TABLE column order, bind indexes and cursor offsets must stay aligned
 * across all of these.
 */
package com.xj.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.dao.DaoSession;
import app.sport.db.RecordItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps RecordItem to table t_data_day_cal, one row per user and day. RecordItem keeps the
 * day's values under reused names: name is the user id, path the watch mac, url the device name,
 * mimeType the date, width the calories, height the calories target, tag the hourly items (JSON)
 * and enabled the uploaded flag. Property ordinal n is column n and bind index n+1.
 */
public class DataCaloriesDao extends AbstractDao<RecordItem, Long> {

    /**
     * TABLENAME must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "t_data_day_cal";

    /**
     * Property names describe the columns, not the RecordItem fields; the bind and read code does
     * the field mapping itself, so renaming a RecordItem field leaves these unchanged.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "mac_addr");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "device_name");
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "timestamp");
        public final static Property Date = new Property(5, String.class, "date", false, "date");
        /**
         * cal and calories_target are bound from the primitive ints width and height, so both
         * columns are NOT NULL.
         */
        public final static Property Cal = new Property(6, int.class, "cal", false, "cal");
        public final static Property CaloriesTarget = new Property(7, int.class, "caloriesTarget", false, "calories_target");
        public final static Property Items = new Property(8, String.class, "items", false, "items");
        /**
         * is_update is the last column here, not before the values as in the blood oxygen table,
         * so offsets must not be copied between the two DAOs.
         */
        public final static Property IsUpdate = new Property(9, boolean.class, "isUpdate", false, "is_update");
    }

    public DataCaloriesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the index, so a repeat call with ifNotExists true skips
        // both the table and the index instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The ordinals in the trailing comments are the amounts readEntity adds to offset. user_id
        // is NOT NULL because it is bound without a null check, and the other NOT NULL columns
        // come from primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"t_data_day_cal\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_id\" TEXT NOT NULL ," + // 1: userId
                "\"mac_addr\" TEXT," + // 2: macAddress
                "\"device_name\" TEXT," + // 3: deviceName
                "\"timestamp\" INTEGER NOT NULL ," + // 4: timestamp
                "\"date\" TEXT," + // 5: date
                "\"cal\" INTEGER NOT NULL ," + // 6: cal
                "\"calories_target\" INTEGER NOT NULL ," + // 7: caloriesTarget
                "\"items\" TEXT," + // 8: items
                "\"is_update\" INTEGER NOT NULL );"); // 9: isUpdate
        // The unique index rejects a plain insert of a second row for the same user_id and date; a
        // NULL date never clashes, because SQLite treats NULLs as distinct.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_t_data_day_cal_user_id_DESC_date_DESC ON \"t_data_day_cal\"" +
                " (\"user_id\" DESC,\"date\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also drops its index in SQLite.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_data_day_cal\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, RecordItem entity) {
        // The statement is reused, so clearing first makes null path, url, mimeType or tag bind
        // NULL instead of keeping the previous entity's values.
        stmt.clearBindings();
        Long id = entity.id;
        // A null id leaves index 1 NULL, so SQLite assigns a new AUTOINCREMENT row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // name holds the user id and is bound without a null check into the NOT NULL user_id
        // column, so it must be set before insert.
        stmt.bindString(2, entity.name);
        // path is the watch mac (mac_addr, index 3), and url below is the device name
        // (device_name, index 4).
        String path = entity.path;
        if (path != null) {
            stmt.bindString(3, path);
        }
        String url = entity.url;
        if (url != null) {
            stmt.bindString(4, url);
        }
        stmt.bindLong(5, entity.timestamp);
        // mimeType holds the date string at index 6; a null date leaves the column NULL.
        String mimeType = entity.mimeType;
        if (mimeType != null) {
            stmt.bindString(6, mimeType);
        }
        // width is the calories and height the target; for a day with 320 cal and a 400 target,
        // 320 binds at index 7 and 400 at index 8.
        stmt.bindLong(7, entity.width);
        stmt.bindLong(8, entity.height);
        String tag = entity.tag;
        if (tag != null) {
            stmt.bindString(9, tag);
        }
        // enabled is stored as 1 or 0 at index 10, the last column.
        stmt.bindLong(10, entity.enabled ? 1L : 0L);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, RecordItem entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; the
        // two must be changed together.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.name);
        String path = entity.path;
        if (path != null) {
            stmt.bindString(3, path);
        }
        String url = entity.url;
        if (url != null) {
            stmt.bindString(4, url);
        }
        stmt.bindLong(5, entity.timestamp);
        String mimeType = entity.mimeType;
        if (mimeType != null) {
            stmt.bindString(6, mimeType);
        }
        stmt.bindLong(7, entity.width);
        stmt.bindLong(8, entity.height);
        String tag = entity.tag;
        if (tag != null) {
            stmt.bindString(9, tag);
        }
        stmt.bindLong(10, entity.enabled ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's first column sits in the cursor row; a NULL id gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Offset 3 is passed before offset 2 so that device_name reaches url and mac_addr reaches
     * path, matching what bindValues wrote; swapping them would exchange mac and name on every
     * read.
     */
    @Override
    public RecordItem readEntity(Cursor cursor, int offset) {
        // The RecordItem constructor takes url before path.
        return new RecordItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // macAddress
            cursor.getLong(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
            cursor.getInt(offset + 6), // cal
            cursor.getInt(offset + 7), // caloriesTarget
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // items
            cursor.getShort(offset + 9) != 0 // isUpdate
        );
    }

    @Override
    public void readEntity(Cursor cursor, RecordItem entity, int offset) {
        // Refills in place; here path and url read offsets 2 and 3 in column order, because fields
        // are assigned by name rather than by constructor position.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // user_id needs no null check because the column is NOT NULL.
        entity.name = cursor.getString(offset + 1);
        entity.path = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.url = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.timestamp = cursor.getLong(offset + 4);
        entity.mimeType = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        // width and height get cal and calories_target back from offsets 6 and 7.
        entity.width = cursor.getInt(offset + 6);
        entity.height = cursor.getInt(offset + 7);
        entity.tag = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        // Any nonzero is_update reads back as enabled true.
        entity.enabled = cursor.getShort(offset + 9) != 0;
    }

    @Override
    public Long updateKeyAfterInsert(RecordItem entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates or deletes of the
        // object target that row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(RecordItem entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(RecordItem entity) {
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
