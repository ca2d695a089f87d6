/*
 * Persists weight readings in the SQLite table t_data_weight through greenDAO, converting each row
 * to and from a LocationRecord. The greenDAO base class calls bindValues to fill insert and update
 * statements, calls readKey and readEntity to turn query cursors back into objects, and calls
 * updateKeyAfterInsert to hand the generated row id back to the object. createTable must run
 * before any of these. The column order in its SQL is the order that every bind index, cursor
 * offset and Property ordinal assumes.
 */
package com.xj.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.dao.DaoSession;
import app.sport.db.LocationRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps rows of "t_data_weight" to LocationRecord, keyed by the nullable Long "_id". Column
 * positions are shared by createTable, bindValues, readEntity and Properties, so changing a column
 * means changing all four together.
 * LocationRecord holds the columns under its own field names, by ordinal: name=userId,
 * path=macAddress, url=deviceName, mimeType=date, enabled=isUpdate, latitude=weight,
 * longitude=weightTarget.
 */
public class DataWeightDao extends AbstractDao<LocationRecord, Long> {

    /**
     * createTable and dropTable spell this name out in their SQL instead of using this constant,
     * so a rename has to change both places.
     */
    public static final String TABLENAME = "t_data_weight";

    public DataWeightDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false this is empty, and creating a table or index that already
        // exists then fails instead of being skipped. The same prefix guards both statements.
        String consInd = ifNotExists ? "IF NOT EXISTS " : "";
        // Runs the CREATE TABLE statement and starts the unique index statement
        db.execSQL("CREATE TABLE " + consInd + "\"t_data_weight\" "
                + "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"user_id\" TEXT NOT NULL ,"
                + "\"mac_addr\" TEXT,"
                + "\"device_name\" TEXT,"
                + "\"timestamp\" INTEGER NOT NULL ,"
                + "\"date\" TEXT,"
                + "\"is_update\" INTEGER NOT NULL ,"
                + "\"weight\" REAL NOT NULL ,"
                + "\"weight_target\" REAL NOT NULL );");
        // SQLite treats NULLs as distinct in a unique index, so rows with a null date never
        // collide. A second row for user "u1" with date "d1" violates the constraint on a plain
        // insert.
        db.execSQL("CREATE UNIQUE INDEX " + consInd + "IDX_t_data_weight_user_id_DESC_date_DESC ON \"t_data_weight\" ("
                + "\"user_id\" DESC,"
                + "\"date\" DESC"
                + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_data_weight\"");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, LocationRecord entity) {
        // The statement object is reused across entities. Clearing it first makes every parameter
        // skipped below for a null field bind as NULL, instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert the AUTOINCREMENT column takes a new
        // row id.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // name is bound unconditionally to match the NOT NULL user_id column. On this Android
        // statement a null value makes bindString throw.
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
        // The boolean is stored as 1 or 0. readEntity turns any nonzero value back into true.
        stmt.bindLong(7, entity.enabled ? 1l: 0l);
        stmt.bindDouble(8, entity.latitude);
        stmt.bindDouble(9, entity.longitude);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, LocationRecord entity) {
        // Binds the same values through greenDAO's Database abstraction. Both overloads must keep
        // identical indices and null handling.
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
        stmt.bindLong(7, entity.enabled ? 1L: 0L);
        stmt.bindDouble(8, entity.latitude);
        stmt.bindDouble(9, entity.longitude);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this table's _id column, so the same code can read rows
        // whose columns start later in a wider result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocationRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the table's column order. Only the nullable columns get an isNull
        // check; the NOT NULL text, integer and REAL columns are read directly.
        LocationRecord entity = new LocationRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.getLong(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mimeType
            cursor.getShort(offset + 6) != 0, // enabled
            cursor.getDouble(offset + 7), // latitude
            cursor.getDouble(offset + 8) // longitude
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocationRecord entity, int offset) {
        // Overwrites every field of an existing object, using the same offsets as the overload
        // that builds a new object.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.getString(offset + 1);
        entity.path = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.url = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.timestamp = cursor.getLong(offset + 4);
        entity.mimeType = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.enabled = cursor.getShort(offset + 6) != 0;
        entity.latitude = cursor.getDouble(offset + 7);
        entity.longitude = cursor.getDouble(offset + 8);
     }
    
    @Override
    public Long updateKeyAfterInsert(LocationRecord entity, long rowId) {
        // rowId is the id SQLite assigned during the insert. Storing it lets getKey find this row
        // for later updates and deletes.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(LocationRecord entity) {
        // Returns null for a null entity, whereas hasKey dereferences its argument and so needs a
        // non-null entity.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(LocationRecord entity) {
        return entity.id != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Column descriptors for greenDAO queries. Each ordinal is the cursor column index after the
     * entity offset, and Id is the only one flagged as the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "mac_addr");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "device_name");
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "timestamp");
        public final static Property Date = new Property(5, String.class, "date", false, "date");
        public final static Property IsUpdate = new Property(6, boolean.class, "isUpdate", false, "is_update");
        public final static Property Weight = new Property(7, double.class, "weight", false, "weight");
        public final static Property WeightTarget = new Property(8, double.class, "weightTarget", false, "weight_target");
    }
}
