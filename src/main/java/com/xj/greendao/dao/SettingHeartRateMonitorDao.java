/*
 * Stores heart-rate monitor settings in the t_set_hr_monitor table, using ContactRecord objects as
 * the row type. Properties names each column by the setting it holds, while bindValues and
 * readEntity reach the entity through its own field names. The two are tied only by position, so
 * every method must keep the same ten-column order. The base DAO binds rows for inserts and
 * updates, copies the generated key back after an insert, and builds or refills entities from
 * cursors. A unique index allows one row per user_id and mac_addr.
 */
package com.xj.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.dao.DaoSession;
import app.sport.db.ContactRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_set_hr_monitor".
 * ContactRecord holds the columns under its own field names, by ordinal: name=userId,
 * path=macAddress, url=deviceName, enabled=isOpen, hidden=isOpenCustom,
 * sortOrder=customHeartRate, pinned=isOpenRemind, priority=maxHeartRate, version=minHeartRate.
*/
@SuppressWarnings({ "unchecked", "unused" })
public class SettingHeartRateMonitorDao extends AbstractDao<ContactRecord, Long> {

    public static final String TABLENAME = "t_set_hr_monitor";

    /**
     * Properties of entity ContactRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "mac_addr");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "device_name");
        /**
         * The property is named isOpen but its column is is_open_24, so queries built from
         * Properties use the column name shown here, not the field name.
         */
        public final static Property IsOpen = new Property(4, boolean.class, "isOpen", false, "is_open_24");
        public final static Property IsOpenCustom = new Property(5, boolean.class, "isOpenCustom", false, "is_open_custom_hr");
        /**
         * customHeartRate, maxHeartRate and minHeartRate are stored as plain integers; nothing
         * here checks that the minimum is below the maximum.
         */
        public final static Property CustomHeartRate = new Property(6, int.class, "customHeartRate", false, "custom_hr");
        public final static Property IsOpenRemind = new Property(7, boolean.class, "isOpenRemind", false, "is_open_remind");
        public final static Property MaxHeartRate = new Property(8, int.class, "maxHeartRate", false, "max_hr");
        public final static Property MinHeartRate = new Property(9, int.class, "minHeartRate", false, "min_hr");
    }

    public SettingHeartRateMonitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is applied to both the table and the index, so calling this again on an
        // existing database does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_set_hr_monitor\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_id\" TEXT NOT NULL ," + // 1: userId
                "\"mac_addr\" TEXT NOT NULL ," + // 2: macAddress
                "\"device_name\" TEXT NOT NULL ," + // 3: deviceName
                "\"is_open_24\" INTEGER NOT NULL ," + // 4: isOpen
                "\"is_open_custom_hr\" INTEGER NOT NULL ," + // 5: isOpenCustom
                "\"custom_hr\" INTEGER NOT NULL ," + // 6: customHeartRate
                "\"is_open_remind\" INTEGER NOT NULL ," + // 7: isOpenRemind
                "\"max_hr\" INTEGER NOT NULL ," + // 8: maxHeartRate
                "\"min_hr\" INTEGER NOT NULL );"); // 9: minHeartRate
        // A second insert for a user and address pair that already has a row breaks this index, so
        // stored settings for a pair must be updated rather than inserted again.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_t_set_hr_monitor_user_id_DESC_mac_addr_DESC ON \"t_set_hr_monitor\"" +
                " (\"user_id\" DESC,\"mac_addr\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_set_hr_monitor\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, ContactRecord entity) {
        // Clearing first matters because a null id leaves slot 1 unbound, and a reused statement
        // would otherwise keep the previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Positions 2 to 4 receive name, path and url, and all three columns are NOT NULL, so
        // these fields need values before saving.
        stmt.bindString(2, entity.name);
        stmt.bindString(3, entity.path);
        stmt.bindString(4, entity.url);
        // Each boolean becomes 1 or 0; for example, enabled true, hidden false and pinned true
        // bind 1, 0 and 1 to indexes 5, 6 and 8.
        stmt.bindLong(5, entity.enabled ? 1L: 0L);
        stmt.bindLong(6, entity.hidden ? 1L: 0L);
        // With sortOrder 120, priority 180 and version 50, the columns custom_hr, max_hr and
        // min_hr receive 120, 180 and 50 at indexes 7, 9 and 10.
        stmt.bindLong(7, entity.sortOrder);
        stmt.bindLong(8, entity.pinned ? 1L: 0L);
        stmt.bindLong(9, entity.priority);
        stmt.bindLong(10, entity.version);
    }

    // Mirrors the DatabaseStatement overload index for index; an edit to one must be made to the
    // other.
    @Override
    public void bindValues(SQLiteStatement stmt, ContactRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.name);
        stmt.bindString(3, entity.path);
        stmt.bindString(4, entity.url);
        stmt.bindLong(5, entity.enabled ? 1L: 0L);
        stmt.bindLong(6, entity.hidden ? 1L: 0L);
        stmt.bindLong(7, entity.sortOrder);
        stmt.bindLong(8, entity.pinned ? 1L: 0L);
        stmt.bindLong(9, entity.priority);
        stmt.bindLong(10, entity.version);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContactRecord readEntity(Cursor cursor, int offset) {
        // The constructor arguments are positional, and the inline labels are column names, not
        // ContactRecord field names; the ten values must stay in table order.
        ContactRecord entity = new ContactRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.getString(offset + 2), // macAddress
            cursor.getString(offset + 3), // deviceName
            cursor.getShort(offset + 4) != 0, // isOpen
            cursor.getShort(offset + 5) != 0, // isOpenCustom
            cursor.getInt(offset + 6), // customHeartRate
            cursor.getShort(offset + 7) != 0, // isOpenRemind
            cursor.getInt(offset + 8), // maxHeartRate
            cursor.getInt(offset + 9) // minHeartRate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactRecord entity, int offset) {
        // Refills an existing ContactRecord, writing each cursor position to the same field that
        // bindValues reads it from, so a write followed by a read returns the same values.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.getString(offset + 1);
        entity.path = cursor.getString(offset + 2);
        entity.url = cursor.getString(offset + 3);
        entity.enabled = cursor.getShort(offset + 4) != 0;
        entity.hidden = cursor.getShort(offset + 5) != 0;
        entity.sortOrder = cursor.getInt(offset + 6);
        entity.pinned = cursor.getShort(offset + 7) != 0;
        entity.priority = cursor.getInt(offset + 8);
        entity.version = cursor.getInt(offset + 9);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(ContactRecord object, long rowId) {
        // SQLite's rowid equals the INTEGER PRIMARY KEY _id, so the returned value becomes the
        // entity key.
        object.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContactRecord object) {
        if(object != null) {
            return object.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ContactRecord entity) {
        // entity must be non-null here, unlike in getKey; a null id means the row has not been
        // inserted yet.
        return entity.id != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Reports that ContactRecord fields can be assigned, which updateKeyAfterInsert and the
        // in-place readEntity rely on.
        return true;
    }

}
