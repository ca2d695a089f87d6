/*
 * Stores SettingWomen records in the t_set_woman table through greenDAO's AbstractDao, one row per
 * user_id and mac_addr pair. createTable builds the table and its unique index, and dropTable
 * removes them. bindValues writes an entity's fields into a reused insert or update statement, and
 * readEntity turns a cursor row back into an entity, either as a new object or by refilling an
 * existing one. The ordinals in Properties fix the column order; bind indexes are ordinal + 1 and
 * cursor reads use offset + ordinal. After an insert, updateKeyAfterInsert copies the assigned row
 * id onto the entity.
 */
package com.xj.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.sport.db.SettingWomen;
import app.database.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_set_woman".
 */
public class SettingWomenDao extends AbstractDao<SettingWomen, Long> {

    public static final String TABLENAME = "t_set_woman";

    /**
     * Properties of entity SettingWomen.
     */
    public static class Properties {
        /**
         * Only Id is marked as the primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "mac_addr");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "device_name");
        public final static Property IsOpen = new Property(4, boolean.class, "isOpen", false, "is_open");
        public final static Property MenstrualLength = new Property(5, int.class, "menstrualLength", false, "menstrual_length");
        public final static Property MenstrualCycle = new Property(6, int.class, "menstrualCycle", false, "menstrual_cycle");
        /**
         * The last period's date is kept as three separate integer columns (year, month and day)
         * rather than as one value, so queries must compare all three.
         */
        public final static Property LastMenstrualYear = new Property(7, int.class, "lastMenstrualYear", false, "last_menstrual_year");
        public final static Property LastMenstrualMonth = new Property(8, int.class, "lastMenstrualMonth", false, "last_menstrual_month");
        public final static Property LastMenstrualDay = new Property(9, int.class, "lastMenstrualDay", false, "last_menstrual_day");
        public final static Property MRemindDay = new Property(10, int.class, "mRemindDay", false, "m_remind_day");
        public final static Property OvulationRemindDay = new Property(11, int.class, "ovulationRemindDay", false, "ovulation_remind_day");
        public final static Property RemindHour = new Property(12, int.class, "remindHour", false, "remind_hour");
        public final static Property RemindMinute = new Property(13, int.class, "remindMinute", false, "remind_minute");
    }


    public SettingWomenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is shared by the table and index statements, so a repeated call with
        // ifNotExists true leaves an existing schema untouched instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder sharedString = new StringBuilder();
        // Column order here must match the Property ordinals, the bind indexes and the cursor
        // offsets.
        sharedString.append("CREATE TABLE ").append(constraint).append("\"t_set_woman\" (")
                .append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,")
                .append("\"user_id\" TEXT NOT NULL ,")
                .append("\"mac_addr\" TEXT NOT NULL ,")
                .append("\"device_name\" TEXT NOT NULL ,")
                .append("\"is_open\" INTEGER NOT NULL ,")
                .append("\"menstrual_length\" INTEGER NOT NULL ,")
                .append("\"menstrual_cycle\" INTEGER NOT NULL ,")
                .append("\"last_menstrual_year\" INTEGER NOT NULL ,")
                .append("\"last_menstrual_month\" INTEGER NOT NULL ,")
                .append("\"last_menstrual_day\" INTEGER NOT NULL ,")
                .append("\"m_remind_day\" INTEGER NOT NULL ,")
                .append("\"ovulation_remind_day\" INTEGER NOT NULL ,")
                .append("\"remind_hour\" INTEGER NOT NULL ,")
                .append("\"remind_minute\" INTEGER NOT NULL );");
        db.execSQL(sharedString.toString());

        // Enforces one row per user_id and mac_addr pair; inserting a duplicate pair fails with a
        // constraint error. It must run after the table exists.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_t_set_woman_user_id_DESC_mac_addr_DESC" +
                " ON \"t_set_woman\"" +
                " (\"user_id\" DESC,\"mac_addr\" DESC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_set_woman\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, SettingWomen entity) {
        // Clearing matters because the statement is reused. When id is null the first parameter is
        // skipped, and without the clear it would keep the previous entity's id.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These three strings go into NOT NULL columns and are bound with no null check, so they
        // must be non-null when the entity is written.
        stmt.bindString(2, entity.userId);
        stmt.bindString(3, entity.macAddress);
        stmt.bindString(4, entity.deviceName);
        // isOpen is stored as 1 or 0. The remaining fields are plain ints bound as longs without
        // range checks.
        stmt.bindLong(5, entity.isOpen ? 1L: 0L);
        stmt.bindLong(6, entity.menstrualLength);
        stmt.bindLong(7, entity.menstrualCycle);
        stmt.bindLong(8, entity.lastMenstrualYear);
        stmt.bindLong(9, entity.lastMenstrualMonth);
        stmt.bindLong(10, entity.lastMenstrualDay);
        stmt.bindLong(11, entity.mRemindDay);
        stmt.bindLong(12, entity.ovulationRemindDay);
        stmt.bindLong(13, entity.remindHour);
        stmt.bindLong(14, entity.remindMinute);
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement, so both must bind
     * the same fields at the same indexes.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, SettingWomen entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.userId);
        stmt.bindString(3, entity.macAddress);
        stmt.bindString(4, entity.deviceName);
        stmt.bindLong(5, entity.isOpen ? 1L: 0L);
        stmt.bindLong(6, entity.menstrualLength);
        stmt.bindLong(7, entity.menstrualCycle);
        stmt.bindLong(8, entity.lastMenstrualYear);
        stmt.bindLong(9, entity.lastMenstrualMonth);
        stmt.bindLong(10, entity.lastMenstrualDay);
        stmt.bindLong(11, entity.mRemindDay);
        stmt.bindLong(12, entity.ovulationRemindDay);
        stmt.bindLong(13, entity.remindHour);
        stmt.bindLong(14, entity.remindMinute);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at the given offset, or null when that column is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SettingWomen readEntity(Cursor cursor, int offset) {
        // Constructor arguments are passed in column order. The string reads have no isNull check
        // because the columns are NOT NULL. With offset 0, remindMinute is read from column 13,
        // the last of the 14 columns.
        SettingWomen entity = new SettingWomen(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // userId
                cursor.getString(offset + 2), // macAddress
                cursor.getString(offset + 3), // deviceName
                cursor.getShort(offset + 4) != 0, // isOpen
                cursor.getInt(offset + 5), // menstrualLength
                cursor.getInt(offset + 6), // menstrualCycle
                cursor.getInt(offset + 7), // lastMenstrualYear
                cursor.getInt(offset + 8), // lastMenstrualMonth
                cursor.getInt(offset + 9), // lastMenstrualDay
                cursor.getInt(offset + 10), // mRemindDay
                cursor.getInt(offset + 11), // ovulationRemindDay
                cursor.getInt(offset + 12), // remindHour
                cursor.getInt(offset + 13) // remindMinute
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SettingWomen entity, int offset) {
        // Refills an existing entity in place from the same column layout as the constructing
        // overload, overwriting every field including id.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.userId = cursor.getString(offset + 1);
        entity.macAddress = cursor.getString(offset + 2);
        entity.deviceName = cursor.getString(offset + 3);
        entity.isOpen = cursor.getShort(offset + 4) != 0;
        entity.menstrualLength = cursor.getInt(offset + 5);
        entity.menstrualCycle = cursor.getInt(offset + 6);
        entity.lastMenstrualYear = cursor.getInt(offset + 7);
        entity.lastMenstrualMonth = cursor.getInt(offset + 8);
        entity.lastMenstrualDay = cursor.getInt(offset + 9);
        entity.mRemindDay = cursor.getInt(offset + 10);
        entity.ovulationRemindDay = cursor.getInt(offset + 11);
        entity.remindHour = cursor.getInt(offset + 12);
        entity.remindMinute = cursor.getInt(offset + 13);
     }

    @Override
    public Long updateKeyAfterInsert(SettingWomen entity, long rowId) {
        // Copies the row id that SQLite assigned onto the entity; an insert given row 12 sets
        // entity.id to 12 and returns 12.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(SettingWomen entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SettingWomen entity) {
        // Requires a non-null entity, and reports whether it already carries a key.
        return entity.id != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returns a constant true, which agrees with updateKeyAfterInsert and readEntity mutating
        // entity fields in place.
        return true;
    }
    
}
