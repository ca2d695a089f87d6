/*
 * Stores DownloadTask objects as heart-rate rows in t_data_hr through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues overloads write an entity into a
 * statement, and the readEntity overloads and readKey rebuild an entity from a cursor row. In this
 * table is_update comes right after date, so every heart-rate value shifts one place compared with
 * a layout that puts the flag last. After an insert, updateKeyAfterInsert puts the new row id on
 * the entity, which getKey and hasKey then return.
 */
package com.xj.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.dao.DaoSession;
import app.sport.db.DownloadTask;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps DownloadTask to table t_data_hr. Property ordinal n is column n in createTable, bind index
 * n+1 in bindValues and cursor offset+n in readEntity. In this table is_update sits at position 6,
 * ahead of the heart-rate columns, so the layout differs from the distance table after date.
 * DownloadTask holds the columns under its own field names, by ordinal: name=userId,
 * path=macAddress, url=deviceName, mimeType=date, enabled=isUpdate, count=avgHeatRate,
 * width=maxHeatRate, height=minHeatRate, duration=restHeatRate, tag=items.
 */
public class DataHeartRateDao extends AbstractDao<DownloadTask, Long> {

    /**
     * The table name is also written out as a literal in createTable, dropTable and the index
     * name, so all of them must change together.
     */
    public static final String TABLENAME = "t_data_hr";

    /**
     * Properties of entity DownloadTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks _id as the primary key. A null id means the row has not been inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "mac_addr");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "device_name");
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "timestamp");
        public final static Property Date = new Property(5, String.class, "date", false, "date");
        /**
         * Ordinal 6 puts the flag at bind index 7 and cursor offset+6, before the four heart-rate
         * values.
         */
        public final static Property IsUpdate = new Property(6, boolean.class, "isUpdate", false, "is_update");
        /**
         * Queries use the column name avg_hr, while the entity keeps this value in count.
         */
        public final static Property AvgHeatRate = new Property(7, int.class, "avgHeatRate", false, "avg_hr");
        public final static Property MaxHeatRate = new Property(8, int.class, "maxHeatRate", false, "max_hr");
        public final static Property MinHeatRate = new Property(9, int.class, "minHeatRate", false, "min_hr");
        public final static Property RestHeatRate = new Property(10, int.class, "restHeatRate", false, "rest_hr");
        public final static Property Items = new Property(11, String.class, "items", false, "items");
    }


    public DataHeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There are twelve columns, 0 to 11. items is the only trailing column that accepts NULL,
        // and every heart-rate value must be present.
        db.execSQL("CREATE TABLE " + constraint + "\"t_data_hr\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_id\" TEXT NOT NULL ," + // 1: userId
                "\"mac_addr\" TEXT," + // 2: macAddress
                "\"device_name\" TEXT," + // 3: deviceName
                "\"timestamp\" INTEGER NOT NULL ," + // 4: timestamp
                "\"date\" TEXT," + // 5: date
                "\"is_update\" INTEGER NOT NULL ," + // 6: is_update
                // heat rate
                "\"avg_hr\" INTEGER NOT NULL ," + // 7: avg_hr
                "\"max_hr\" INTEGER NOT NULL ," + // 8: max_hr
                "\"min_hr\" INTEGER NOT NULL ," + // 9: min_hr
                "\"rest_hr\" INTEGER NOT NULL ," + // 10: rest_hr
                "\"items\" TEXT);"); // 11: items

        // Only one row is allowed per user and date, and inserting the same pair again fails with
        // a constraint error. Rows with a null date do not collide, because SQLite treats NULLs as
        // distinct in a unique index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_t_data_hr_user_id_DESC_date_DESC ON \"t_data_hr\"" +
                " (\"user_id\" DESC,\"date\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_data_hr\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, DownloadTask entity) {
        // The cleared slots stay unbound when a nullable field is skipped below, so the row gets
        // NULL rather than a value left over from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.id;
        // With no id, slot 1 stays unbound and SQLite assigns the next row id to the INTEGER
        // PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // This is bound without a null check because user_id is NOT NULL, so name must be set
        // before saving.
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
        // The flag is written as 1 for true and 0 for false. It goes in slot 7, ahead of the
        // heart-rate values.
        stmt.bindLong(7, entity.enabled ? 1L: 0L);
        // Slots 8 to 11 take count, width, height and duration, in that order, for avg_hr, max_hr,
        // min_hr and rest_hr.
        stmt.bindLong(8, entity.count);
        stmt.bindLong(9, entity.width);
        stmt.bindLong(10, entity.height);
        stmt.bindLong(11, entity.duration);
 
        String items = entity.tag;
        if (items != null) {
            // items is the last slot, 12. When tag is null, the column is left NULL.
            stmt.bindString(12, items);
        }
    }

    /**
     * These bindings must stay the same as the DatabaseStatement overload above.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, DownloadTask entity) {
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
        stmt.bindLong(7, entity.enabled ? 1L: 0L);
        stmt.bindLong(8, entity.count);
        stmt.bindLong(9, entity.width);
        stmt.bindLong(10, entity.height);
        stmt.bindLong(11, entity.duration);
 
        String items = entity.tag;
        if (items != null) {
            stmt.bindString(12, items);
        }
    }

    @Override
    public Long getKey(DownloadTask entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

 
    @Override
    public boolean hasKey(DownloadTask entity) {
        // A null id means the entity has not been stored yet.
        return entity.id != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh existing objects in place through the
        // three-argument readEntity.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public DownloadTask readEntity(Cursor cursor, int offset) {
        // Values are read at offset plus their ordinal. With offset 0, isUpdate is at 6 and items
        // at 11. Any non-zero value in the flag column becomes true, and only the nullable text
        // columns are checked with isNull.
        DownloadTask entity = new DownloadTask( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // macAddress
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceName
            cursor.getLong(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
            cursor.getShort(offset + 6) != 0, // isUpdate
            cursor.getInt(offset + 7), // avgHeatRate
            cursor.getInt(offset + 8), // maxHeatRate
            cursor.getInt(offset + 9), // minHeatRate
            cursor.getInt(offset + 10), // restHeatRate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // items
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadTask entity, int offset) {
        // Existing fields are overwritten using the same positions as the constructor call. Moving
        // a column means changing both methods.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.getString(offset + 1);
        entity.path = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.url = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.timestamp = cursor.getLong(offset + 4);
        entity.mimeType = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.enabled = cursor.getShort(offset + 6) != 0;
        entity.count = cursor.getInt(offset + 7);
        entity.width = cursor.getInt(offset + 8);
        entity.height = cursor.getInt(offset + 9);
        entity.duration = cursor.getInt(offset + 10);
        entity.tag = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(DownloadTask entity, long rowId) {
        // greenDAO calls this with the row id of the new row, for example 7, which becomes
        // entity.id.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the _id column at offset is read, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
        
}
