/*
 * Persists KeyValueRecord entries (a text key, a user id and a text value plus three integer
 * columns) in the STORAGE table through greenDAO's AbstractDao. Unlike the settings tables, KEY,
 * USER_ID and VALUE accept NULL. bindValues skips null strings and relies on clearBindings to
 * leave them NULL, and readEntity checks isNull so a null goes back into the entity as null. A
 * unique index on KEY and USER_ID keeps one value per key for each user.
 */
package com.xj.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.sport.db.KeyValueRecord;
import app.database.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STORAGE".
 */
public class StorageDao extends AbstractDao<KeyValueRecord, Long> {

    public static final String TABLENAME = "STORAGE";

    /**
     * Properties of entity KeyValueRecord.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column names mix upper and lower case ("KEY", "clean_logout"), and queries must use
         * these exact names.
         */
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
        /**
         * These three flags are stored as plain ints, not booleans, so any integer value
         * round-trips unchanged.
         */
        public final static Property CleanLogout = new Property(4, int.class, "cleanLogout", false, "clean_logout");
        public final static Property IsServer = new Property(5, int.class, "isServer", false, "is_server");
        public final static Property HasUpload = new Property(6, int.class, "hasUpload", false, "HAS_UPLOAD");
    }


    public StorageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder sharedString = new StringBuilder();
        sharedString.append("CREATE TABLE ").append(constraint).append("\"STORAGE\" (")
                .append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,")
                .append("\"KEY\" TEXT,")
                .append("\"USER_ID\" TEXT,")
                .append("\"VALUE\" TEXT,")
                .append("\"clean_logout\" INTEGER NOT NULL ,")
                .append("\"is_server\" INTEGER NOT NULL ,")
                .append("\"HAS_UPLOAD\" INTEGER NOT NULL );");
        db.execSQL(sharedString.toString());

        // One row per KEY and USER_ID pair. In SQLite, NULLs in a unique index count as distinct,
        // so several rows with a null key or user id can coexist.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_STORAGE_KEY_DESC_USER_ID_DESC" +
                " ON \"STORAGE\"" +
                " (\"KEY\" DESC,\"USER_ID\" DESC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORAGE\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, KeyValueRecord entity) {
        // Clearing is essential here because several parameters may be skipped. If a record with a
        // null value followed one with value "a" on the reused statement, the skipped slot would
        // otherwise still hold "a".
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null key is left unbound, which stores SQL NULL once bindings are cleared.
        String key = entity.key;
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String value = entity.value;
        if (value != null) {
            stmt.bindString(4, value);
        }
        // The integer columns are NOT NULL and always bound, so they have no null branch.
        stmt.bindLong(5, entity.cleanLogout);
        stmt.bindLong(6, entity.isServer);
        stmt.bindLong(7, entity.hasUpload);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, KeyValueRecord entity) {
        // Same logic as the DatabaseStatement overload for a raw Android SQLiteStatement; both
        // must stay in step.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.key;
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String value = entity.value;
        if (value != null) {
            stmt.bindString(4, value);
        }
        stmt.bindLong(5, entity.cleanLogout);
        stmt.bindLong(6, entity.isServer);
        stmt.bindLong(7, entity.hasUpload);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public KeyValueRecord readEntity(Cursor cursor, int offset) {
        // Each string column is read through isNull first, so NULL comes back as null. The three
        // int columns are NOT NULL and read directly.
        KeyValueRecord entity = new KeyValueRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
                cursor.getInt(offset + 4), // cleanLogout
                cursor.getInt(offset + 5), // isServer
                cursor.getInt(offset + 6) // hasUpload
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KeyValueRecord entity, int offset) {
        // Refills an existing record in place with the same null handling as the constructing
        // overload.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.key = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.userId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.value = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.cleanLogout = cursor.getInt(offset + 4);
        entity.isServer = cursor.getInt(offset + 5);
        entity.hasUpload = cursor.getInt(offset + 6);
     }

    @Override
    public Long updateKeyAfterInsert(KeyValueRecord entity, long rowId) {
        // Records the row id that SQLite assigned; an insert that becomes row 3 sets entity.id to
        // 3.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(KeyValueRecord entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KeyValueRecord entity) {
        // Needs a non-null entity; returns true only once an id is present.
        return entity.id != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
