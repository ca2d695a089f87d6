/*
 * Keeps alarm settings for each user and device in the SQLite table t_set_alarm and maps each row
 * to a SettingAlarm through greenDAO. The base class fills insert and update statements with
 * bindValues and rebuilds objects from query cursors with the two readEntity methods. It stores
 * the generated id back through updateKeyAfterInsert. All fourteen columns follow one order,
 * shared by createTable, the bind indices 1–14, the cursor offsets 0–13 and the Properties
 * ordinals.
 */
package com.xj.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.database.dao.DaoSession;
import app.sport.db.SettingAlarm;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_set_alarm".
 */
public class SettingAlarmDao extends AbstractDao<SettingAlarm, Long> {

    public static final String TABLENAME = "t_set_alarm";

    public SettingAlarmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and index statements are skipped when those
        // objects already exist, so this can run against a database that already has them.
        String consInd = ifNotExists ? "IF NOT EXISTS " : "";
        // Runs the CREATE TABLE statement and starts the unique index statement
        db.execSQL("CREATE TABLE " + consInd + "\"t_set_alarm\" "
                + "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"user_id\" TEXT NOT NULL ,"
                + "\"mac_addr\" TEXT NOT NULL ,"
                + "\"device_name\" TEXT NOT NULL ,"
                + "\"alarm_id\" INTEGER NOT NULL ,"
                + "\"is_open\" INTEGER NOT NULL ,"
                + "\"alarm_type\" INTEGER NOT NULL ,"
                + "\"repeat\" TEXT,"
                + "\"vibrate_type\" INTEGER NOT NULL ,"
                + "\"year\" INTEGER NOT NULL ,"
                + "\"month\" INTEGER NOT NULL ,"
                + "\"day\" INTEGER NOT NULL ,"
                + "\"hour\" INTEGER NOT NULL ,"
                + "\"minute\" INTEGER NOT NULL );");
        // An alarm is identified by user, device address and alarm_id together. User "u1" may keep
        // alarm_id 1 on devices "m1" and "m2", but a second alarm_id 1 row for "u1" on "m1"
        // violates the constraint.
        db.execSQL("CREATE UNIQUE INDEX " + consInd + "IDX_t_set_alarm_user_id_DESC_mac_addr_DESC_alarm_id_DESC ON \"t_set_alarm\" ("
                + "\"user_id\" DESC,"
                + "\"mac_addr\" DESC,"
                + "\"alarm_id\" DESC"
                + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_set_alarm\"");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, SettingAlarm entity) {
        // The reused statement is cleared so that a null repeat, the only nullable text column,
        // ends up as NULL rather than an earlier entity's value.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userId, macAddress and deviceName must be non-null for their NOT NULL columns. A null
        // one makes this Android bindString throw.
        stmt.bindString(2, entity.userId);
        stmt.bindString(3, entity.macAddress);
        stmt.bindString(4, entity.deviceName);
        // alarmId and the int fields from vibrateType on are widened to long with no range check,
        // so a month of 13 or a minute of 75 is stored as given.
        stmt.bindLong(5, entity.alarmId);
        // Both booleans are stored as 1 or 0. Because alarmType is a boolean in the object even
        // though its column is INTEGER, only two alarm type values can round-trip.
        stmt.bindLong(6, entity.isOpen ? 1L: 0L);
        stmt.bindLong(7, entity.alarmType ? 1L: 0L);
 
        String repeat = entity.repeat;
        if (repeat != null) {
            stmt.bindString(8, repeat);
        }
        stmt.bindLong(9, entity.vibrateType);
        stmt.bindLong(10, entity.year);
        stmt.bindLong(11, entity.month);
        stmt.bindLong(12, entity.day);
        stmt.bindLong(13, entity.hour);
        stmt.bindLong(14, entity.minute);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, SettingAlarm entity) {
        // Same binding sequence for greenDAO's DatabaseStatement. Any change to one overload must
        // be repeated in the other.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.userId);
        stmt.bindString(3, entity.macAddress);
        stmt.bindString(4, entity.deviceName);
        stmt.bindLong(5, entity.alarmId);
        stmt.bindLong(6, entity.isOpen ? 1L: 0L);
        stmt.bindLong(7, entity.alarmType ? 1L: 0L);
 
        String repeat = entity.repeat;
        if (repeat != null) {
            stmt.bindString(8, repeat);
        }
        stmt.bindLong(9, entity.vibrateType);
        stmt.bindLong(10, entity.year);
        stmt.bindLong(11, entity.month);
        stmt.bindLong(12, entity.day);
        stmt.bindLong(13, entity.hour);
        stmt.bindLong(14, entity.minute);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SettingAlarm readEntity(Cursor cursor, int offset) {
        // Builds the object from columns 0–13 in declaration order. The two booleans decode as
        // nonzero means true, so a stored 2 also reads as true.
        SettingAlarm entity = new SettingAlarm(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.getString(offset + 2), // macAddress
            cursor.getString(offset + 3), // deviceName
            cursor.getInt(offset + 4), // alarmId
            cursor.getShort(offset + 5) != 0, // isOpen
            cursor.getShort(offset + 6) != 0, // alarmType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // repeat
            cursor.getInt(offset + 8), // vibrateType
            cursor.getInt(offset + 9), // year
            cursor.getInt(offset + 10), // month
            cursor.getInt(offset + 11), // day
            cursor.getInt(offset + 12), // hour
            cursor.getInt(offset + 13) // minute
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SettingAlarm entity, int offset) {
        // Fills an existing object from the same offsets. Every field except id and repeat is read
        // without a null check because its column is NOT NULL.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.userId = cursor.getString(offset + 1);
        entity.macAddress = cursor.getString(offset + 2);
        entity.deviceName = cursor.getString(offset + 3);
        entity.alarmId = cursor.getInt(offset + 4);
        entity.isOpen = cursor.getShort(offset + 5) != 0;
        entity.alarmType = cursor.getShort(offset + 6) != 0;
        entity.repeat = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.vibrateType = cursor.getInt(offset + 8);
        entity.year = cursor.getInt(offset + 9);
        entity.month = cursor.getInt(offset + 10);
        entity.day = cursor.getInt(offset + 11);
        entity.hour = cursor.getInt(offset + 12);
        entity.minute = cursor.getInt(offset + 13);
     }
    
    @Override
    public Long updateKeyAfterInsert(SettingAlarm entity, long rowId) {
        // Receives the row id from the insert. Without this step the object would keep a null id,
        // and hasKey would stay false.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(SettingAlarm entity) {
        // Returns null for a null entity. hasKey below needs a non-null argument.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(SettingAlarm entity) {
        return entity.id != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Each Property gives the ordinal, Java type, property name, primary-key flag and column name.
     * These descriptors are used for query conditions and ordering, and their ordinals must stay
     * aligned with the cursor offsets above.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "mac_addr");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "device_name");
        public final static Property AlarmId = new Property(4, int.class, "alarmId", false, "alarm_id");
        public final static Property IsOpen = new Property(5, boolean.class, "isOpen", false, "is_open");
        public final static Property AlarmType = new Property(6, boolean.class, "alarmType", false, "alarm_type");
        public final static Property Repeat = new Property(7, String.class, "repeat", false, "repeat");
        public final static Property VibrateType = new Property(8, int.class, "vibrateType", false, "vibrate_type");
        public final static Property Year = new Property(9, int.class, "year", false, "year");
        public final static Property Month = new Property(10, int.class, "month", false, "month");
        public final static Property Day = new Property(11, int.class, "day", false, "day");
        public final static Property Hour = new Property(12, int.class, "hour", false, "hour");
        public final static Property Minute = new Property(13, int.class, "minute", false, "minute");
    }
}
