package app.auth.interactive.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.amazon.identity.auth.device.dataobject.AppInfo;

/**
 * Helpers of the sign-in SQL stores: the shared database and list columns kept as delimited text.
 */
public final class DbUtil {
    private static final String DB_NAME = "InteractiveAuth.db";
    private static final int DB_VERSION = 1;

    private static SQLiteDatabase database;

    private DbUtil() {
    }

    /** Splits a stored list; null or empty text gives null. */
    public static String[] split(String text, String delimiter) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return text.split(delimiter);
    }

    /** The stores' database, opened once; its AppInfo table is created on first use. */
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (database == null) {
            database = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    String[] c = AppInfo.j;
                    StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS AppInfo (")
                            .append(c[0]).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
                    for (int i = 1; i < c.length; i++) {
                        sql.append(", ").append(c[i]).append(" TEXT");
                    }
                    db.execSQL(sql.append(")").toString());
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        }
        return database;
    }
}
