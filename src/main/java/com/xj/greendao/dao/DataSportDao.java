/*
 * Maps DataSport workout records to the t_data_sport SQLite table for greenDAO's AbstractDao,
 * which calls the methods here during inserts, updates and queries. createTable and dropTable
 * manage the schema, including a unique index on user_id and start_time. The Properties ordinals
 * fix one column order that three places must share: the CREATE TABLE text, the bind indexes
 * (ordinal plus one) and the cursor reads (offset plus ordinal). On write, bindValues copies
 * entity fields into a cleared statement and leaves null object fields unbound, so they store
 * NULL; on read, readKey and both readEntity forms turn a cursor row back into fields. After an
 * insert, updateKeyAfterInsert stores the new row id on the entity so that getKey and hasKey see
 * it.
 */
package com.xj.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.sport.db.DataSport;
import app.database.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_data_sport".
 */
public class DataSportDao extends AbstractDao<DataSport, Long> {

    /**
     * The same table name is also written out in createTable, dropTable and the index statement,
     * so a rename has to change all of them together.
     */
    public static final String TABLENAME = "t_data_sport";

    /**
     * Properties of entity DataSport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column position readEntity reads at offset plus ordinal, and it is
         * one less than the bind index, so Id at ordinal 0 is bound at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "mac_addr");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "device_name");
        /**
         * timestamp is a primitive long, so its column is NOT NULL and it is bound and read with
         * no null check, unlike the String and Long properties.
         */
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "timestamp");
        public final static Property Date = new Property(5, String.class, "date", false, "date");
        public final static Property IsUpdate = new Property(6, boolean.class, "isUpdate", false, "is_update");
        public final static Property Type = new Property(7, int.class, "type", false, "type");
        public final static Property StartTime = new Property(8, long.class, "startTime", false, "start_time");
        public final static Property EndTime = new Property(9, long.class, "endTime", false, "end_time");
        public final static Property Duration = new Property(10, int.class, "duration", false, "duration");
        public final static Property Distance = new Property(11, int.class, "distance", false, "distance");
        public final static Property Calorie = new Property(12, int.class, "calorie", false, "calorie");
        public final static Property TotalSteps = new Property(13, int.class, "totalSteps", false, "totalSteps");
        public final static Property AvgStride = new Property(14, float.class, "avgStride", false, "avg_stride");
        public final static Property SportId = new Property(15, String.class, "sportId", false, "sport_id");
        public final static Property AvgPace = new Property(16, int.class, "avgPace", false, "avg_pace");
        public final static Property MinPace = new Property(17, int.class, "minPace", false, "min_pace");
        public final static Property MaxPace = new Property(18, int.class, "maxPace", false, "max_pace");
        public final static Property AvgSpeed = new Property(19, float.class, "avgSpeed", false, "avg_speed");
        public final static Property MinSpeed = new Property(20, float.class, "minSpeed", false, "min_speed");
        public final static Property MaxSpeed = new Property(21, float.class, "maxSpeed", false, "max_speed");
        /**
         * The field oxygen maps to the column oxgen. Queries built from Properties.Oxygen use that
         * column name, so it must stay the same as the name in createTable.
         */
        public final static Property Oxygen = new Property(22, int.class, "oxygen", false, "oxgen");
        public final static Property AvgCadence = new Property(23, int.class, "avgCadence", false, "avg_cadence");
        public final static Property RestHeartRate = new Property(24, int.class, "restHeartRate", false, "rest_hr");
        public final static Property AvgHeartRate = new Property(25, int.class, "avgHeartRate", false, "avg_hr");
        public final static Property MaxHeartRate = new Property(26, int.class, "maxHeartRate", false, "max_hr");
        public final static Property MinHeartRate = new Property(27, int.class, "minHeartRate", false, "min_hr");
        /**
         * HrExtreme through HrWarm are long, unlike the int heart-rate fields, so readEntity reads
         * them with getLong rather than getInt.
         */
        public final static Property HrExtreme = new Property(28, long.class, "hrExtreme", false, "hr_extreme");
        public final static Property HrNotOxygen = new Property(29, long.class, "hrNotOxygen", false, "hr_notoxygen");
        public final static Property HrOxygen = new Property(30, long.class, "hrOxygen", false, "hr_oxygen");
        public final static Property HrFat = new Property(31, long.class, "hrFat", false, "hr_fat");
        public final static Property HrWarm = new Property(32, long.class, "hrWarm", false, "hr_warm");
        /**
         * The String properties from here on are nullable TEXT columns; bindValues skips them when
         * null and readEntity checks isNull before reading them.
         */
        public final static Property HeartRateItems = new Property(33, String.class, "heartRateItems", false, "hr_items");
        public final static Property GpsItems = new Property(34, String.class, "gpsItems", false, "gps_items");
        public final static Property PerKmPace = new Property(35, String.class, "perKmPace", false, "per_km_pace");
        public final static Property PerMiPace = new Property(36, String.class, "perMiPace", false, "per_mi_pace");
        public final static Property StepsCadence = new Property(37, String.class, "stepsCadence", false, "steps_cadence");
    }


    /**
     * Hands config and session to AbstractDao, which runs the inserts and queries by calling the
     * methods below.
     */
    public DataSportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One prefix is used for both the table and the index. With ifNotExists, rerunning
        // createTable leaves existing objects alone; with an empty prefix, both statements fail if
        // the object already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Executes the CREATE TABLE statement, then builds and executes the unique index statement.
        // 37: stepsCadence
                db.execSQL("CREATE TABLE " + constraint + "\"t_data_sport\" (" +
                        "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                        "\"user_id\" TEXT NOT NULL ," + // 1: userId
                        "\"mac_addr\" TEXT," + // 2: macAddress
                        "\"device_name\" TEXT," + // 3: deviceName
                        "\"timestamp\" INTEGER NOT NULL ," + // 4: timestamp
                        "\"date\" TEXT," + // 5: date
                        "\"is_update\" INTEGER NOT NULL ," + // 6: isUpdate
                        "\"type\" INTEGER NOT NULL ," + // 7: type
                        "\"start_time\" INTEGER NOT NULL ," + // 8: startTime
                        "\"end_time\" INTEGER NOT NULL ," + // 9: endTime
                        "\"duration\" INTEGER NOT NULL ," + // 10: duration
                        "\"distance\" INTEGER NOT NULL ," + // 11: distance
                        "\"calorie\" INTEGER NOT NULL ," + // 12: calorie
                        "\"totalSteps\" INTEGER NOT NULL ," + // 13: totalSteps
                        "\"avg_stride\" REAL NOT NULL ," + // 14: avgStride
                        "\"sport_id\" TEXT," + // 15: sportId
                        "\"avg_pace\" INTEGER NOT NULL ," + // 16: avgPace
                        "\"min_pace\" INTEGER NOT NULL ," + // 17: minPace
                        "\"max_pace\" INTEGER NOT NULL ," + // 18: maxPace
                        "\"avg_speed\" REAL NOT NULL ," + // 19: avgSpeed
                        "\"min_speed\" REAL NOT NULL ," + // 20: minSpeed
                        "\"max_speed\" REAL NOT NULL ," + // 21: maxSpeed
                        "\"oxgen\" INTEGER NOT NULL ," + // 22: oxygen
                        "\"avg_cadence\" INTEGER NOT NULL ," + // 23: avgCadence
                        "\"rest_hr\" INTEGER NOT NULL ," + // 24: restHeartRate
                        "\"avg_hr\" INTEGER NOT NULL ," + // 25: avgHeartRate
                        "\"max_hr\" INTEGER NOT NULL ," + // 26: maxHeartRate
                        "\"min_hr\" INTEGER NOT NULL ," + // 27: minHeartRate
                        "\"hr_extreme\" INTEGER NOT NULL ," + // 28: hrExtreme
                        "\"hr_notoxygen\" INTEGER NOT NULL ," + // 29: hrNotOxygen
                        "\"hr_oxygen\" INTEGER NOT NULL ," + // 30: hrOxygen
                        "\"hr_fat\" INTEGER NOT NULL ," + // 31: hrFat
                        "\"hr_warm\" INTEGER NOT NULL ," + // 32: hrWarm
                        "\"hr_items\" TEXT," + // 33: heartRateItems
                        "\"gps_items\" TEXT," + // 34: gpsItems
                        "\"per_km_pace\" TEXT," + // 35: perKmPace
                        "\"per_mi_pace\" TEXT," + // 36: perMiPace
                        "\"steps_cadence\" TEXT);");
        // The unique index on (user_id, start_time) allows a user only one row per start time, so
        // an insert that repeats the pair violates the constraint.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_t_data_sport_user_id_DESC_start_time_DESC ON \"t_data_sport\"" +
                        " (\"user_id\" DESC,\"start_time\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error. SQLite drops the
        // unique index together with the table.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_data_sport\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, DataSport entity) {
        // Clearing comes first because null fields below are skipped rather than bound. Without
        // it, a reused statement would keep the previous entity's value in those slots.
        stmt.clearBindings();
 
        Long id = entity.id;
        // A null id leaves slot 1 unbound, so SQLite inserts NULL into the INTEGER PRIMARY KEY
        // AUTOINCREMENT column and assigns a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userId is bound with no null check, which matches its NOT NULL column, so it must be set
        // before the entity is saved.
        stmt.bindString(2, entity.userId);
 
        String macAddress = entity.macAddress;
        if (macAddress != null) {
            stmt.bindString(3, macAddress);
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
        // Booleans are stored as 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(7, entity.isUpdate ? 1L: 0L);
        stmt.bindLong(8, entity.type);
        stmt.bindLong(9, entity.startTime);
        stmt.bindLong(10, entity.endTime);
        stmt.bindLong(11, entity.duration);
        stmt.bindLong(12, entity.distance);
        stmt.bindLong(13, entity.calorie);
        stmt.bindLong(14, entity.totalSteps);
        // Float fields are widened to double for binding, so an avgStride of 1.25f is stored as
        // 1.25 in the REAL column.
        stmt.bindDouble(15, entity.avgStride);
 
        String sportId = entity.sportId;
        if (sportId != null) {
            stmt.bindString(16, sportId);
        }
        stmt.bindLong(17, entity.avgPace);
        stmt.bindLong(18, entity.minPace);
        stmt.bindLong(19, entity.maxPace);
        stmt.bindDouble(20, entity.avgSpeed);
        stmt.bindDouble(21, entity.minSpeed);
        stmt.bindDouble(22, entity.maxSpeed);
        stmt.bindLong(23, entity.oxygen);
        stmt.bindLong(24, entity.avgCadence);
        stmt.bindLong(25, entity.restHeartRate);
        stmt.bindLong(26, entity.avgHeartRate);
        stmt.bindLong(27, entity.maxHeartRate);
        stmt.bindLong(28, entity.minHeartRate);
        stmt.bindLong(29, entity.hrExtreme);
        stmt.bindLong(30, entity.hrNotOxygen);
        stmt.bindLong(31, entity.hrOxygen);
        stmt.bindLong(32, entity.hrFat);
        stmt.bindLong(33, entity.hrWarm);
 
        String heartRateItems = entity.heartRateItems;
        if (heartRateItems != null) {
            stmt.bindString(34, heartRateItems);
        }
 
        String gpsItems = entity.gpsItems;
        if (gpsItems != null) {
            stmt.bindString(35, gpsItems);
        }
 
        String perKmPace = entity.perKmPace;
        if (perKmPace != null) {
            stmt.bindString(36, perKmPace);
        }
 
        String perMiPace = entity.perMiPace;
        if (perMiPace != null) {
            stmt.bindString(37, perMiPace);
        }
 
        String stepsCadence = entity.stepsCadence;
        if (stepsCadence != null) {
            // stepsCadence has ordinal 37 and therefore uses bind index 38, the last placeholder.
            stmt.bindString(38, stepsCadence);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, DataSport entity) {
        // Makes the same bindings as the DatabaseStatement overload, but on a raw Android
        // statement. Both overloads must change together, or the two write paths would store
        // different columns.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.userId);
 
        String macAddress = entity.macAddress;
        if (macAddress != null) {
            stmt.bindString(3, macAddress);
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
        stmt.bindLong(7, entity.isUpdate ? 1L: 0L);
        stmt.bindLong(8, entity.type);
        stmt.bindLong(9, entity.startTime);
        stmt.bindLong(10, entity.endTime);
        stmt.bindLong(11, entity.duration);
        stmt.bindLong(12, entity.distance);
        stmt.bindLong(13, entity.calorie);
        stmt.bindLong(14, entity.totalSteps);
        stmt.bindDouble(15, entity.avgStride);
 
        String sportId = entity.sportId;
        if (sportId != null) {
            stmt.bindString(16, sportId);
        }
        stmt.bindLong(17, entity.avgPace);
        stmt.bindLong(18, entity.minPace);
        stmt.bindLong(19, entity.maxPace);
        stmt.bindDouble(20, entity.avgSpeed);
        stmt.bindDouble(21, entity.minSpeed);
        stmt.bindDouble(22, entity.maxSpeed);
        stmt.bindLong(23, entity.oxygen);
        stmt.bindLong(24, entity.avgCadence);
        stmt.bindLong(25, entity.restHeartRate);
        stmt.bindLong(26, entity.avgHeartRate);
        stmt.bindLong(27, entity.maxHeartRate);
        stmt.bindLong(28, entity.minHeartRate);
        stmt.bindLong(29, entity.hrExtreme);
        stmt.bindLong(30, entity.hrNotOxygen);
        stmt.bindLong(31, entity.hrOxygen);
        stmt.bindLong(32, entity.hrFat);
        stmt.bindLong(33, entity.hrWarm);
 
        String heartRateItems = entity.heartRateItems;
        if (heartRateItems != null) {
            stmt.bindString(34, heartRateItems);
        }
 
        String gpsItems = entity.gpsItems;
        if (gpsItems != null) {
            stmt.bindString(35, gpsItems);
        }
 
        String perKmPace = entity.perKmPace;
        if (perKmPace != null) {
            stmt.bindString(36, perKmPace);
        }
 
        String perMiPace = entity.perMiPace;
        if (perMiPace != null) {
            stmt.bindString(37, perMiPace);
        }
 
        String stepsCadence = entity.stepsCadence;
        if (stepsCadence != null) {
            stmt.bindString(38, stepsCadence);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block. offset shifts it when the entity's
        // columns start later in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DataSport readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow Properties ordinal order. Nullable columns are tested with
        // isNull first, while primitive columns are read directly because the schema forbids NULL
        // there.
        DataSport entity = new DataSport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // macAddress
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceName
            cursor.getLong(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
            cursor.getShort(offset + 6) != 0, // isUpdate
            cursor.getInt(offset + 7), // type
            cursor.getLong(offset + 8), // startTime
            cursor.getLong(offset + 9), // endTime
            cursor.getInt(offset + 10), // duration
            cursor.getInt(offset + 11), // distance
            cursor.getInt(offset + 12), // calorie
            cursor.getInt(offset + 13), // totalSteps
            cursor.getFloat(offset + 14), // avgStride
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sportId
            cursor.getInt(offset + 16), // avgPace
            cursor.getInt(offset + 17), // minPace
            cursor.getInt(offset + 18), // maxPace
            cursor.getFloat(offset + 19), // avgSpeed
            cursor.getFloat(offset + 20), // minSpeed
            cursor.getFloat(offset + 21), // maxSpeed
            cursor.getInt(offset + 22), // oxygen
            cursor.getInt(offset + 23), // avgCadence
            cursor.getInt(offset + 24), // restHeartRate
            cursor.getInt(offset + 25), // avgHeartRate
            cursor.getInt(offset + 26), // maxHeartRate
            cursor.getInt(offset + 27), // minHeartRate
            cursor.getLong(offset + 28), // hrExtreme
            cursor.getLong(offset + 29), // hrNotOxygen
            cursor.getLong(offset + 30), // hrOxygen
            cursor.getLong(offset + 31), // hrFat
            cursor.getLong(offset + 32), // hrWarm
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // heartRateItems
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // gpsItems
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // perKmPace
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // perMiPace
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37) // stepsCadence
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DataSport entity, int offset) {
        // Fills an existing entity in place instead of creating one, using the same column order
        // as the constructor form. Every field is overwritten, including id.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.userId = cursor.getString(offset + 1);
        entity.macAddress = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.deviceName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.timestamp = cursor.getLong(offset + 4);
        entity.date = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        // Reads the 0/1 flag as a short: 0 gives false and anything else gives true.
        entity.isUpdate = cursor.getShort(offset + 6) != 0;
        entity.type = cursor.getInt(offset + 7);
        entity.startTime = cursor.getLong(offset + 8);
        entity.endTime = cursor.getLong(offset + 9);
        entity.duration = cursor.getInt(offset + 10);
        entity.distance = cursor.getInt(offset + 11);
        entity.calorie = cursor.getInt(offset + 12);
        entity.totalSteps = cursor.getInt(offset + 13);
        entity.avgStride = cursor.getFloat(offset + 14);
        entity.sportId = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.avgPace = cursor.getInt(offset + 16);
        entity.minPace = cursor.getInt(offset + 17);
        entity.maxPace = cursor.getInt(offset + 18);
        entity.avgSpeed = cursor.getFloat(offset + 19);
        entity.minSpeed = cursor.getFloat(offset + 20);
        entity.maxSpeed = cursor.getFloat(offset + 21);
        entity.oxygen = cursor.getInt(offset + 22);
        entity.avgCadence = cursor.getInt(offset + 23);
        entity.restHeartRate = cursor.getInt(offset + 24);
        entity.avgHeartRate = cursor.getInt(offset + 25);
        entity.maxHeartRate = cursor.getInt(offset + 26);
        entity.minHeartRate = cursor.getInt(offset + 27);
        entity.hrExtreme = cursor.getLong(offset + 28);
        entity.hrNotOxygen = cursor.getLong(offset + 29);
        entity.hrOxygen = cursor.getLong(offset + 30);
        entity.hrFat = cursor.getLong(offset + 31);
        entity.hrWarm = cursor.getLong(offset + 32);
        entity.heartRateItems = cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33);
        entity.gpsItems = cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34);
        entity.perKmPace = cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35);
        entity.perMiPace = cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36);
        entity.stepsCadence = cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(DataSport entity, long rowId) {
        // Copies the row id that SQLite assigned back onto the entity, so hasKey becomes true and
        // getKey returns it after the insert.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DataSport entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.id : null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DataSport entity) {
        // True once an id is set, either by the caller before saving or by updateKeyAfterInsert.
        return entity.id != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
