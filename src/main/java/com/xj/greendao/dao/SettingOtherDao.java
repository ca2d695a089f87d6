/*
 * Maps rows of the t_set_other table to SessionRecord objects and back for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues overloads copy an entity into a
 * reused statement in column order, and the two readEntity overloads build or refill an entity
 * from a cursor row. One ordinal per column ties together Properties, the CREATE TABLE column
 * order, the bind indexes (ordinal + 1) and the cursor reads (offset + ordinal), so all four must
 * change together.
 */
package com.xj.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.sport.db.SessionRecord;
import app.database.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_set_other".
 * SessionRecord holds the columns under its own field names, by ordinal: name=userId,
 * path=macAddress, url=deviceName, synced=isOpenWeather, retryCount=weatherUnit,
 * deleted=isOpenMusic, state=deviceLanguage, progress=unitType, total=timeType,
 * pinned=isOpenFindPhone.
 */
public class SettingOtherDao extends AbstractDao<SessionRecord, Long> {

    public static final String TABLENAME = "t_set_other";

    /**
     * Properties of entity SessionRecord.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal: MacAddress at ordinal 2 is bound at
         * index 3 and read at offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "mac_addr");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "device_name");
        public final static Property IsOpenWeather = new Property(4, boolean.class, "isOpenWeather", false, "is_open_weather");
        public final static Property WeatherUnit = new Property(5, int.class, "weatherUnit", false, "weather_unit");
        public final static Property IsOpenMusic = new Property(6, boolean.class, "isOpenMusic", false, "is_open_music");
        public final static Property DeviceLanguage = new Property(7, int.class, "deviceLanguage", false, "device_language");
        public final static Property UnitType = new Property(8, int.class, "unitType", false, "unit_type");
        public final static Property TimeType = new Property(9, int.class, "timeType", false, "time_type");
        public final static Property IsOpenFindPhone = new Property(10, boolean.class, "isOpenFindPhone", false, "is_open_find_phone");
    }


    public SettingOtherDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both the table statement and the index statement, so with
        // ifNotExists true the method can run against an existing schema without failing on either
        // one.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder sharedString = new StringBuilder();
        sharedString.append("CREATE TABLE ").append(constraint).append("\"t_set_other\" (")
                .append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,")
                .append("\"user_id\" TEXT NOT NULL ,")
                .append("\"mac_addr\" TEXT NOT NULL ,")
                .append("\"device_name\" TEXT NOT NULL ,")
                .append("\"is_open_weather\" INTEGER NOT NULL ,")
                .append("\"weather_unit\" INTEGER NOT NULL ,")
                .append("\"is_open_music\" INTEGER NOT NULL ,")
                .append("\"device_language\" INTEGER NOT NULL ,")
                .append("\"unit_type\" INTEGER NOT NULL ,")
                .append("\"time_type\" INTEGER NOT NULL ,")
                .append("\"is_open_find_phone\" INTEGER NOT NULL );");
        db.execSQL(sharedString.toString());

        // Allows at most one row per user_id and mac_addr pair, so inserting a second row with the
        // same pair fails with a constraint error. It runs after the table statement because it
        // refers to that table.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_t_set_other_user_id_DESC_mac_addr_DESC" +
                " ON \"t_set_other\"" +
                " (\"user_id\" DESC,\"mac_addr\" DESC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_set_other\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, SessionRecord entity) {
        // Statements are reused across entities, so clearing first stops a skipped id binding from
        // keeping the previous entity's key. A null id then stays NULL, and SQLite assigns the
        // next AUTOINCREMENT value.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // name, path and url go into NOT NULL columns and are bound without a null check, so they
        // must be set before an insert.
        stmt.bindString(2, entity.name);
        stmt.bindString(3, entity.path);
        stmt.bindString(4, entity.url);
        // Flags are stored as 1 for true and 0 for false.
        stmt.bindLong(5, entity.synced ? 1L: 0L);
        stmt.bindLong(6, entity.retryCount);
        stmt.bindLong(7, entity.deleted ? 1L: 0L);
        stmt.bindLong(8, entity.state);
        stmt.bindLong(9, entity.progress);
        stmt.bindLong(10, entity.total);
        stmt.bindLong(11, entity.pinned ? 1L: 0L);
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement, so the two overloads must keep identical indexes.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, SessionRecord entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.name);
        stmt.bindString(3, entity.path);
        stmt.bindString(4, entity.url);
        stmt.bindLong(5, entity.synced ? 1L: 0L);
        stmt.bindLong(6, entity.retryCount);
        stmt.bindLong(7, entity.deleted ? 1L: 0L);
        stmt.bindLong(8, entity.state);
        stmt.bindLong(9, entity.progress);
        stmt.bindLong(10, entity.total);
        stmt.bindLong(11, entity.pinned ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset and gives null for SQL NULL, so a row can
        // be identified without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SessionRecord readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's parameter order, which matches the column order.
        // The offset lets the entity start partway through a wider row: with offset 3, id comes
        // from column 3 and userId from column 4. Any nonzero flag reads as true, so a stored 2
        // gives synced true.
        SessionRecord entity = new SessionRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // userId
                cursor.getString(offset + 2), // macAddress
                cursor.getString(offset + 3), // deviceName
                cursor.getShort(offset + 4) != 0, // isOpenWeather
                cursor.getInt(offset + 5), // weatherUnit
                cursor.getShort(offset + 6) != 0, // isOpenMusic
                cursor.getInt(offset + 7), // deviceLanguage
                cursor.getInt(offset + 8), // unitType
                cursor.getInt(offset + 9), // timeType
                cursor.getShort(offset + 10) != 0 // isOpenFindPhone
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SessionRecord entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same layout as the
        // constructing overload.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.getString(offset + 1);
        entity.path = cursor.getString(offset + 2);
        entity.url = cursor.getString(offset + 3);
        entity.synced = cursor.getShort(offset + 4) != 0;
        entity.retryCount = cursor.getInt(offset + 5);
        entity.deleted = cursor.getShort(offset + 6) != 0;
        entity.state = cursor.getInt(offset + 7);
        entity.progress = cursor.getInt(offset + 8);
        entity.total = cursor.getInt(offset + 9);
        entity.pinned = cursor.getShort(offset + 10) != 0;
     }

    @Override
    public Long updateKeyAfterInsert(SessionRecord entity, long rowId) {
        // Stores the row id that SQLite assigned on the entity. An insert that gets row 7 leaves
        // entity.id at 7 and returns 7.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(SessionRecord entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SessionRecord entity) {
        // Expects a non-null entity. A null id means no key is known for it.
        return entity.id != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Declared true and final. The entity's fields are written in place by
        // updateKeyAfterInsert and by the refilling readEntity.
        return true;
    }
    
}
