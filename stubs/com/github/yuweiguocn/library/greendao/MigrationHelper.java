/*
 * Stands in for GreenDaoUpgradeHelper's MigrationHelper (com.github.yuweiguocn), which is not
 * served. Only the members app.database.helper.MigrationHelper calls: the re-create listener and
 * its weak reference, the table-exists check, the reflective static DAO call and PRAGMA table info.
 */
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class MigrationHelper {

    /**
     * Set by the caller before migrating; when cleared, tables are dropped and created through
     * each DAO class instead.
     */
    public static WeakReference<ReCreateAllTableListener> weakListener;

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    /**
     * Whether a table of that name exists, looked up in sqlite_temp_master for temporary tables
     * and in sqlite_master otherwise.
     */
    public static boolean isTableExists(Database db, boolean isTemp, String tableName) {
        if (db == null || TextUtils.isEmpty(tableName)) {
            return false;
        }
        String master = isTemp ? "sqlite_temp_master" : "sqlite_master";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + master + " WHERE type = ? AND name = ?",
                    new String[]{"table", tableName});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Calls the static method of that name (createTable or dropTable) with (db, flag) on each DAO
     * class.
     */
    @SafeVarargs
    public static void reflectMethod(Database db, String methodName, boolean flag,
                                     Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                Method method = daoClass.getDeclaredMethod(methodName, Database.class, boolean.class);
                method.invoke(null, db, flag);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(daoClass.getName() + "." + methodName, e);
            }
        }
    }

    /**
     * One row of PRAGMA table_info. Two infos are equal when they name the same column.
     */
    public static class TableInfo {
        public int cid;
        public String name;
        public String type;
        public boolean notnull;
        public String dfltValue;
        public boolean pk;

        @Override
        public boolean equals(Object o) {
            return this == o || (o instanceof TableInfo && TextUtils.equals(name, ((TableInfo) o).name));
        }

        @Override
        public int hashCode() {
            return name != null ? name.hashCode() : 0;
        }

        public static List<TableInfo> getTableInfo(Database db, String tableName) {
            List<TableInfo> infos = new ArrayList<>();
            Cursor cursor = db.rawQuery("SELECT * FROM pragma_table_info(?)", new String[]{tableName});
            try {
                while (cursor.moveToNext()) {
                    TableInfo info = new TableInfo();
                    info.cid = cursor.getInt(cursor.getColumnIndex("cid"));
                    info.name = cursor.getString(cursor.getColumnIndex("name"));
                    info.type = cursor.getString(cursor.getColumnIndex("type"));
                    info.notnull = cursor.getInt(cursor.getColumnIndex("notnull")) == 1;
                    int dflt = cursor.getColumnIndex("dflt_value");
                    info.dfltValue = cursor.isNull(dflt) ? null : cursor.getString(dflt);
                    info.pk = cursor.getInt(cursor.getColumnIndex("pk")) == 1;
                    infos.add(info);
                }
            } finally {
                cursor.close();
            }
            return infos;
        }
    }
}
