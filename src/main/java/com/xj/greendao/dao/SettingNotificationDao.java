/*
 * Stores one SettingNotification per user and device in the SQLite table t_set_notification,
 * translating between its fields and columns for the greenDAO AbstractDao base. Each row carries a
 * user id, a device MAC address and name, and twenty-five boolean flags. createTable and dropTable
 * manage the schema, the two bindValues overloads write an entity into a prepared statement, and
 * readKey and the two readEntity methods rebuild it from a cursor. All of them depend on one
 * column order, so adding a flag means a new Property, a CREATE TABLE line, a bind call in both
 * overloads and a read in both readEntity methods.
 */
package com.xj.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.sport.db.SettingNotification;
import app.database.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_set_notification".
*/
public class SettingNotificationDao extends AbstractDao<SettingNotification, Long> {

    /**
     * Matches the literal used in createTable, dropTable and the index name, none of which read
     * this constant.
     */
    public static final String TABLENAME = "t_set_notification";

    /**
     * Properties of entity SettingNotification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal is the cursor offset in readEntity and the bind index is the ordinal plus one,
         * so Other at 28 is read at offset+28 and bound at index 29.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "mac_addr");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "device_name");
        /**
         * Every flag from here to Other is a Java boolean kept in an INTEGER column as 1 or 0,
         * since SQLite has no separate boolean type.
         */
        public final static Property Call = new Property(4, boolean.class, "call", false, "call");
        public final static Property Sms = new Property(5, boolean.class, "sms", false, "sms");
        public final static Property Qq = new Property(6, boolean.class, "qq", false, "qq");
        public final static Property Wechat = new Property(7, boolean.class, "wechat", false, "wechat");
        public final static Property Whatsapp = new Property(8, boolean.class, "whatsapp", false, "whatsapp");
        public final static Property Messenger = new Property(9, boolean.class, "messenger", false, "messenger");
        public final static Property Twitter = new Property(10, boolean.class, "twitter", false, "twitter");
        public final static Property Linkedin = new Property(11, boolean.class, "linkedin", false, "linkedin");
        public final static Property Instagram = new Property(12, boolean.class, "instagram", false, "instagram");
        public final static Property Facebook = new Property(13, boolean.class, "facebook", false, "facebook");
        public final static Property Line = new Property(14, boolean.class, "line", false, "line");
        public final static Property EWechat = new Property(15, boolean.class, "eWechat", false, "e_wechat");
        public final static Property Dingding = new Property(16, boolean.class, "dingding", false, "dingding");
        public final static Property Email = new Property(17, boolean.class, "email", false, "email");
        public final static Property Calendar = new Property(18, boolean.class, "calendar", false, "calendar");
        public final static Property Viber = new Property(19, boolean.class, "viber", false, "viber");
        public final static Property Skype = new Property(20, boolean.class, "skype", false, "skype");
        public final static Property Kakaotalk = new Property(21, boolean.class, "kakaotalk", false, "kakaotalk");
        public final static Property Tumblr = new Property(22, boolean.class, "tumblr", false, "tumblr");
        public final static Property Snapchat = new Property(23, boolean.class, "snapchat", false, "snapchat");
        public final static Property Youtube = new Property(24, boolean.class, "youtube", false, "youtube");
        public final static Property Pinterset = new Property(25, boolean.class, "pinterset", false, "pinterset");
        public final static Property Tiktok = new Property(26, boolean.class, "tiktok", false, "tiktok");
        public final static Property Gmail = new Property(27, boolean.class, "gmail", false, "gmail");
        public final static Property Other = new Property(28, boolean.class, "other", false, "other");
    }


    public SettingNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Reused for the index below, so ifNotExists true makes both statements no-ops when the
        // objects already exist, while false makes a repeat call fail on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it NULL receives a
        // rowid larger than any used before in this table; every other column is NOT NULL, and the
        // unique index built next on user_id and mac_addr rejects a second row for the same pair
        // with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"t_set_notification\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_id\" TEXT NOT NULL ," + // 1: userId
                "\"mac_addr\" TEXT NOT NULL ," + // 2: macAddress
                "\"device_name\" TEXT NOT NULL ," + // 3: deviceName
                "\"call\" INTEGER NOT NULL ," + // 4: call
                "\"sms\" INTEGER NOT NULL ," + // 5: sms
                "\"qq\" INTEGER NOT NULL ," + // 6: qq
                "\"wechat\" INTEGER NOT NULL ," + // 7: wechat
                "\"whatsapp\" INTEGER NOT NULL ," + // 8: whatsapp
                "\"messenger\" INTEGER NOT NULL ," + // 9: messenger
                "\"twitter\" INTEGER NOT NULL ," + // 10: twitter
                "\"linkedin\" INTEGER NOT NULL ," + // 11: linkedin
                "\"instagram\" INTEGER NOT NULL ," + // 12: instagram
                "\"facebook\" INTEGER NOT NULL ," + // 13: facebook
                "\"line\" INTEGER NOT NULL ," + // 14: line
                "\"e_wechat\" INTEGER NOT NULL ," + // 15: eWechat
                "\"dingding\" INTEGER NOT NULL ," + // 16: dingding
                "\"email\" INTEGER NOT NULL ," + // 17: email
                "\"calendar\" INTEGER NOT NULL ," + // 18: calendar
                "\"viber\" INTEGER NOT NULL ," + // 19: viber
                "\"skype\" INTEGER NOT NULL ," + // 20: skype
                "\"kakaotalk\" INTEGER NOT NULL ," + // 21: kakaotalk
                "\"tumblr\" INTEGER NOT NULL ," + // 22: tumblr
                "\"snapchat\" INTEGER NOT NULL ," + // 23: snapchat
                "\"youtube\" INTEGER NOT NULL ," + // 24: youtube
                "\"pinterset\" INTEGER NOT NULL ," + // 25: pinterset
                "\"tiktok\" INTEGER NOT NULL ," + // 26: tiktok
                "\"gmail\" INTEGER NOT NULL ," + // 27: gmail
                "\"other\" INTEGER NOT NULL );"); // 28: other
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint +
                "IDX_t_set_notification_user_id_DESC_mac_addr_DESC ON \"t_set_notification\" (\"user_id\" DESC,\"mac_addr\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an error; the unique index
        // is removed together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_set_notification\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, SettingNotification entity) {
        // All bindings are reset first so that when this entity's id is null index 1 stays NULL
        // rather than holding a key left from an earlier bind, which would make the insert reuse
        // that key instead of letting SQLite assign one.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes start at 1 while ordinals start at 0, so userId (ordinal 1) goes to index 2
        // and the flags run from call at index 5 to other at index 29.
        stmt.bindString(2, entity.userId);
        stmt.bindString(3, entity.macAddress);
        stmt.bindString(4, entity.deviceName);
        // Each flag becomes 1L for true and 0L for false; for example call true and sms false bind
        // 1 at index 5 and 0 at index 6.
        stmt.bindLong(5, entity.call ? 1L: 0L);
        stmt.bindLong(6, entity.sms ? 1L: 0L);
        stmt.bindLong(7, entity.qq ? 1L: 0L);
        stmt.bindLong(8, entity.wechat ? 1L: 0L);
        stmt.bindLong(9, entity.whatsapp ? 1L: 0L);
        stmt.bindLong(10, entity.messenger ? 1L: 0L);
        stmt.bindLong(11, entity.twitter ? 1L: 0L);
        stmt.bindLong(12, entity.linkedin ? 1L: 0L);
        stmt.bindLong(13, entity.instagram ? 1L: 0L);
        stmt.bindLong(14, entity.facebook ? 1L: 0L);
        stmt.bindLong(15, entity.line ? 1L: 0L);
        stmt.bindLong(16, entity.eWechat ? 1L: 0L);
        stmt.bindLong(17, entity.dingding ? 1L: 0L);
        stmt.bindLong(18, entity.email ? 1L: 0L);
        stmt.bindLong(19, entity.calendar ? 1L: 0L);
        stmt.bindLong(20, entity.viber ? 1L: 0L);
        stmt.bindLong(21, entity.skype ? 1L: 0L);
        stmt.bindLong(22, entity.kakaotalk ? 1L: 0L);
        stmt.bindLong(23, entity.tumblr ? 1L: 0L);
        stmt.bindLong(24, entity.snapchat ? 1L: 0L);
        stmt.bindLong(25, entity.youtube ? 1L: 0L);
        stmt.bindLong(26, entity.pinterset ? 1L: 0L);
        stmt.bindLong(27, entity.tiktok ? 1L: 0L);
        stmt.bindLong(28, entity.gmail ? 1L: 0L);
        stmt.bindLong(29, entity.other ? 1L: 0L);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, SettingNotification entity) {
        // Same body as the DatabaseStatement overload above, for callers holding a raw Android
        // SQLiteStatement; a change to one overload has to be copied to the other or the two write
        // paths would store different rows.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // SQLiteStatement.bindString throws IllegalArgumentException for null, so the three text
        // fields must be set before an insert or update.
        stmt.bindString(2, entity.userId);
        stmt.bindString(3, entity.macAddress);
        stmt.bindString(4, entity.deviceName);
        stmt.bindLong(5, entity.call ? 1L: 0L);
        stmt.bindLong(6, entity.sms ? 1L: 0L);
        stmt.bindLong(7, entity.qq ? 1L: 0L);
        stmt.bindLong(8, entity.wechat ? 1L: 0L);
        stmt.bindLong(9, entity.whatsapp ? 1L: 0L);
        stmt.bindLong(10, entity.messenger ? 1L: 0L);
        stmt.bindLong(11, entity.twitter ? 1L: 0L);
        stmt.bindLong(12, entity.linkedin ? 1L: 0L);
        stmt.bindLong(13, entity.instagram ? 1L: 0L);
        stmt.bindLong(14, entity.facebook ? 1L: 0L);
        stmt.bindLong(15, entity.line ? 1L: 0L);
        stmt.bindLong(16, entity.eWechat ? 1L: 0L);
        stmt.bindLong(17, entity.dingding ? 1L: 0L);
        stmt.bindLong(18, entity.email ? 1L: 0L);
        stmt.bindLong(19, entity.calendar ? 1L: 0L);
        stmt.bindLong(20, entity.viber ? 1L: 0L);
        stmt.bindLong(21, entity.skype ? 1L: 0L);
        stmt.bindLong(22, entity.kakaotalk ? 1L: 0L);
        stmt.bindLong(23, entity.tumblr ? 1L: 0L);
        stmt.bindLong(24, entity.snapchat ? 1L: 0L);
        stmt.bindLong(25, entity.youtube ? 1L: 0L);
        stmt.bindLong(26, entity.pinterset ? 1L: 0L);
        stmt.bindLong(27, entity.tiktok ? 1L: 0L);
        stmt.bindLong(28, entity.gmail ? 1L: 0L);
        stmt.bindLong(29, entity.other ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null when it is NULL because
        // Cursor.getLong would otherwise report 0, which could be mistaken for a real key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SettingNotification readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 29 consecutive columns starting at offset, passed in
        // constructor argument order, which must follow the ordinals; offset lets the same code
        // read this table's columns when they do not start at column 0.
        SettingNotification entity = new SettingNotification(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.getString(offset + 2), // macAddress
            cursor.getString(offset + 3), // deviceName
            cursor.getShort(offset + 4) != 0, // call
            cursor.getShort(offset + 5) != 0, // sms
            cursor.getShort(offset + 6) != 0, // qq
            cursor.getShort(offset + 7) != 0, // wechat
            cursor.getShort(offset + 8) != 0, // whatsapp
            cursor.getShort(offset + 9) != 0, // messenger
            cursor.getShort(offset + 10) != 0, // twitter
            cursor.getShort(offset + 11) != 0, // linkedin
            cursor.getShort(offset + 12) != 0, // instagram
            cursor.getShort(offset + 13) != 0, // facebook
            cursor.getShort(offset + 14) != 0, // line
            cursor.getShort(offset + 15) != 0, // eWechat
            cursor.getShort(offset + 16) != 0, // dingding
            cursor.getShort(offset + 17) != 0, // email
            cursor.getShort(offset + 18) != 0, // calendar
            cursor.getShort(offset + 19) != 0, // viber
            cursor.getShort(offset + 20) != 0, // skype
            cursor.getShort(offset + 21) != 0, // kakaotalk
            cursor.getShort(offset + 22) != 0, // tumblr
            cursor.getShort(offset + 23) != 0, // snapchat
            cursor.getShort(offset + 24) != 0, // youtube
            cursor.getShort(offset + 25) != 0, // pinterset
            cursor.getShort(offset + 26) != 0, // tiktok
            cursor.getShort(offset + 27) != 0, // gmail
            cursor.getShort(offset + 28) != 0 // other
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SettingNotification entity, int offset) {
        // Overwrites every field of an existing object with the row at offset instead of
        // allocating one; its assignments must read the same offsets as the constructor call
        // above.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.userId = cursor.getString(offset + 1);
        entity.macAddress = cursor.getString(offset + 2);
        entity.deviceName = cursor.getString(offset + 3);
        // Any nonzero stored value reads as true, so 1 maps to true and 0 to false, undoing the
        // 1L/0L written in bindValues.
        entity.call = cursor.getShort(offset + 4) != 0;
        entity.sms = cursor.getShort(offset + 5) != 0;
        entity.qq = cursor.getShort(offset + 6) != 0;
        entity.wechat = cursor.getShort(offset + 7) != 0;
        entity.whatsapp = cursor.getShort(offset + 8) != 0;
        entity.messenger = cursor.getShort(offset + 9) != 0;
        entity.twitter = cursor.getShort(offset + 10) != 0;
        entity.linkedin = cursor.getShort(offset + 11) != 0;
        entity.instagram = cursor.getShort(offset + 12) != 0;
        entity.facebook = cursor.getShort(offset + 13) != 0;
        entity.line = cursor.getShort(offset + 14) != 0;
        entity.eWechat = cursor.getShort(offset + 15) != 0;
        entity.dingding = cursor.getShort(offset + 16) != 0;
        entity.email = cursor.getShort(offset + 17) != 0;
        entity.calendar = cursor.getShort(offset + 18) != 0;
        entity.viber = cursor.getShort(offset + 19) != 0;
        entity.skype = cursor.getShort(offset + 20) != 0;
        entity.kakaotalk = cursor.getShort(offset + 21) != 0;
        entity.tumblr = cursor.getShort(offset + 22) != 0;
        entity.snapchat = cursor.getShort(offset + 23) != 0;
        entity.youtube = cursor.getShort(offset + 24) != 0;
        entity.pinterset = cursor.getShort(offset + 25) != 0;
        entity.tiktok = cursor.getShort(offset + 26) != 0;
        entity.gmail = cursor.getShort(offset + 27) != 0;
        entity.other = cursor.getShort(offset + 28) != 0;
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(SettingNotification entity, long rowId) {
        // Writes the rowid from the finished insert into the entity and returns it as the key; an
        // entity inserted with id null that receives rowid 12 ends with id 12, after which hasKey
        // returns true for it.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SettingNotification entity) {
        // A null entity and an entity with no id both give null, so callers cannot tell the two
        // apart from the result.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SettingNotification entity) {
        // Dereferences entity directly, so passing null throws NullPointerException, unlike
        // getKey.
        return entity.id != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write generated keys and refreshed column values back
        // into SettingNotification objects it already holds, the work done by updateKeyAfterInsert
        // and the three-argument readEntity.
        return true;
    }
    
}
