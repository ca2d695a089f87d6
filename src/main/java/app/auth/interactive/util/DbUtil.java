package app.auth.interactive.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * Helpers of the authorization data stores.
 */
public final class DbUtil {
    public static final String DB_NAME = "auth_data.db";

    private DbUtil() {
    }

    /**
     * Splits a stored list; an empty or null value gives an empty array.
     */
    public static String[] split(String value, String separator) {
        if (TextUtils.isEmpty(value)) {
            return new String[0];
        }
        return value.split(separator);
    }

    public static SQLiteDatabase getDatabase(Context context) {
        return context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }
}
