/*
 * Stores MediaRecord objects as daily distance rows in t_data_day_distance through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues overloads write an
 * entity into a statement, and the two readEntity overloads and readKey turn a cursor row back
 * into an entity. The column order must be the same in all of these. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity, so getKey and hasKey then see it.
 */
package com.xj.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.dao.DaoSession;
import app.sport.db.MediaRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps MediaRecord to table t_data_day_distance. Column positions are fixed: Property ordinal n is
 * column n in createTable, bind index n+1 in bindValues and cursor offset+n in readEntity.
 * Changing one of these without the others shifts every later value.
 * MediaRecord holds the columns under its own field names, by ordinal: name=userId,
 * path=macAddress, url=deviceName, mimeType=date, width=distance, height=maxDistance,
 * size=distanceTarget, tag=items, enabled=isUpdate.
 */
public class DataDistanceDao extends AbstractDao<MediaRecord, Long> {

    /**
     * The table name is also written out as a literal in createTable, dropTable and the index
     * name, so renaming it means changing every one of those places.
     */
    public static final String TABLENAME = "t_data_day_distance";

    /**
     * Properties of entity MediaRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument, true, marks _id as the primary key. Its boxed Long type lets an
         * unsaved entity hold null until SQLite assigns a row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "mac_addr");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "device_name");
        /**
         * This is a primitive long, so the entity always has a value and bindValues writes it
         * without a null check, which suits the NOT NULL column.
         */
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "timestamp");
    public final static Property Date = new Property(5, String.class, "date", false, "date");
    public final static Property Distance = new Property(6, int.class, "distance", false, "distance");
    public final static Property MaxDistance = new Property(7, int.class, "maxDistance", false, "max_distance");
    public final static Property DistanceTarget = new Property(8, int.class, "distanceTarget", false, "distance_target");
    public final static Property Items = new Property(9, String.class, "items", false, "items");
    public final static Property IsUpdate = new Property(10, boolean.class, "isUpdate", false, "is_update");
    }


    public DataDistanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Both statements get the same prefix. A second call with true keeps the existing table
        // and index, while a call with false fails once the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_data_day_distance\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_id\" TEXT NOT NULL ," + // 1: userId
                "\"mac_addr\" TEXT," + // 2: macAddress
                "\"device_name\" TEXT," + // 3: deviceName
                "\"timestamp\" INTEGER NOT NULL ," + // 4: timestamp
                "\"date\" TEXT," + // 5: date
                "\"distance\" INTEGER NOT NULL ," + // 6: distance
                "\"max_distance\" INTEGER NOT NULL ," + // 7: maxDistance
                "\"distance_target\" INTEGER NOT NULL ," + // 8: distanceTarget
                "\"items\" TEXT," + // 9: items
                "\"is_update\" INTEGER NOT NULL );"); // 10: isUpdate
        // Only one row is allowed per user and date, and a second insert with the same pair fails
        // with a constraint error. SQLite treats NULLs as distinct in unique indexes, so one user
        // can still have several rows with a null date.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_t_data_day_distance_user_id_DESC_date_DESC ON \"t_data_day_distance\"" +
                " (\"user_id\" DESC,\"date\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's indexes along with it, so the unique index needs no statement
        // of its own.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_data_day_distance\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, MediaRecord entity) {
        // Clearing matters when a statement is reused. Without it, a nullable field that is
        // skipped below would keep the previous entity's value instead of being written as NULL.
        stmt.clearBindings();
 
        Long id = entity.id;
        // A null id leaves slot 1 unbound, so the INTEGER PRIMARY KEY column gets NULL and SQLite
        // assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    // There is no null check here, and user_id is NOT NULL, so name must be set before the entity
    // is saved.
    stmt.bindString(2, entity.name);
 
        String macAddress = entity.path;
        if (macAddress != null) {
            stmt.bindString(3, macAddress);
        }
 
        String deviceName = entity.url;
        if (deviceName != null) {
            stmt.bindString(4, deviceName);
        }
        stmt.bindLong(5, entity.timestamp);
 
        String date = entity.mimeType;
        if (date != null) {
            stmt.bindString(6, date);
        }
        stmt.bindLong(7, entity.width);
        stmt.bindLong(8, entity.height);
        stmt.bindLong(9, entity.size);
 
        String items = entity.tag;
        if (items != null) {
            stmt.bindString(10, items);
        }
        // For example, true is written as 1 and false as 0. readEntity reads any non-zero value
        // back as true.
        stmt.bindLong(11, entity.enabled ? 1L: 0L);
    }

    /**
     * These bindings match the DatabaseStatement overload above, so a column change must be made
     * in both.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, MediaRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.name);
 
        String macAddress = entity.path;
        if (macAddress != null) {
            stmt.bindString(3, macAddress);
        }
 
        String deviceName = entity.url;
        if (deviceName != null) {
            stmt.bindString(4, deviceName);
        }
        stmt.bindLong(5, entity.timestamp);
 
        String date = entity.mimeType;
        if (date != null) {
            stmt.bindString(6, date);
        }
        stmt.bindLong(7, entity.width);
        stmt.bindLong(8, entity.height);
        stmt.bindLong(9, entity.size);
 
        String items = entity.tag;
        if (items != null) {
            stmt.bindString(10, items);
        }
        stmt.bindLong(11, entity.enabled ? 1L: 0L);
    }

    @Override
    public Long getKey(MediaRecord entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

 
    @Override
    public boolean hasKey(MediaRecord entity) {
        // An entity with a null id counts as not yet stored.
        return entity.id != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refill existing entity objects through the three-argument
        // readEntity.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public MediaRecord readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the _id column, and each later column sits at offset plus
        // its ordinal. For example, offset 4 puts is_update at index 14. Nullable columns are
        // checked with isNull first, while NOT NULL columns are read directly.
        MediaRecord entity = new MediaRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // macAddress
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceName
            cursor.getLong(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
            cursor.getInt(offset + 6), // distance
            cursor.getInt(offset + 7), // maxDistance
            cursor.getInt(offset + 8), // distanceTarget
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // items
            cursor.getShort(offset + 10) != 0 // isUpdate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MediaRecord entity, int offset) {
        // Every field of an existing entity is overwritten from the row, using the same column
        // positions as the constructor call above.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.getString(offset + 1);
        entity.path = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.url = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.timestamp = cursor.getLong(offset + 4);
        entity.mimeType = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.width = cursor.getInt(offset + 6);
        entity.height = cursor.getInt(offset + 7);
        entity.size = cursor.getInt(offset + 8);
        entity.tag = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.enabled = cursor.getShort(offset + 10) != 0;
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(MediaRecord entity, long rowId) {
        // greenDAO calls this with SQLite's new row id. For example, rowId 42 sets entity.id to
        // 42, so hasKey then returns true.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at offset is read, and the result is null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
        
}
