/*
 * Reads rows of the AppInfo table into AppInfo objects on top of SqlDataStore, which this class
 * supplies with the table name, the column list and the class name string. fromCursor looks up
 * each column through getColumnIndex, splits the scope and permission lists on commas, and parses
 * the payload as JSON. getInstance lazily creates one shared store over the database from
 * DbUtil.getDatabase, guarded by the class lock.
 */
package app.info.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.identity.auth.device.dataobject.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.interactive.data.DataObject;
import app.auth.interactive.util.DbUtil;
import app.auth.support.util.log.Logger;
import app.text.TextBuilders;

public final class AppInfoDatabase extends SqlDataStore {
  /**
   * Column set handed to the base store through getColumns, taken as it stands from AppInfo.j.
   */
  public static final String[] columns = AppInfo.j;

  /**
   * Stays null until the first getInstance call sets it.
   */
  public static AppInfoDatabase instance;

  public AppInfoDatabase(final SQLiteDatabase sqLiteDatabase) {
    super(sqLiteDatabase);
  }

  @Override
  public String getTableName() {
    return "AppInfo";
  }

  @Override
  public DataObject fromCursor(final Cursor cursor) {
    DataObject dataObject = null;
    // An empty cursor yields null without reading any column, so callers must handle a null
    // result.
    if (cursor.getCount() != 0) {
      try {
        AppInfo appInfo = new AppInfo();

        // Reads whichever row the cursor is on; if it is not on a row, the read throws and the
        // outer catch returns null.
        int index = this.getColumnIndex(cursor, AppInfo.COL_INDEX.ROW_ID.colId);
        long l = cursor.getLong(index);
        appInfo.rowId = l;
        index = this.getColumnIndex(cursor, AppInfo.COL_INDEX.APP_FAMILY_ID.colId);
        String s = cursor.getString(index);
        appInfo.a_4 = s;
        index = this.getColumnIndex(cursor, AppInfo.COL_INDEX.APP_VARIANT_ID.colId);
        s = cursor.getString(index);
        appInfo.b = s;
        index = this.getColumnIndex(cursor, AppInfo.COL_INDEX.PACKAGE_NAME.colId);
        s = cursor.getString(index);
        appInfo.c = s;
        // scopes and permissions are stored as comma-separated lists
        index = this.getColumnIndex(cursor, AppInfo.COL_INDEX.ALLOWED_SCOPES.colId);
        String s2 = cursor.getString(index);
        String[] arrString = DbUtil.split(s2, ",");
        appInfo.g_3 = arrString;
        index = this.getColumnIndex(cursor, AppInfo.COL_INDEX.GRANTED_PERMISSIONS.colId);
        s2 = cursor.getString(index);
        arrString = DbUtil.split(s2, ",");
        appInfo.h = arrString;
        index = this.getColumnIndex(cursor, AppInfo.COL_INDEX.CLIENT_ID.colId);
        s2 = cursor.getString(index);
        appInfo.d_3 = s2;
        index = this.getColumnIndex(cursor, AppInfo.COL_INDEX.AUTHZ_HOST.colId);
        s2 = cursor.getString(index);
        appInfo.e = s2;
        index = this.getColumnIndex(cursor, AppInfo.COL_INDEX.EXCHANGE_HOST.colId);
        s2 = cursor.getString(index);
        appInfo.f = s2;
        index = this.getColumnIndex(cursor, AppInfo.COL_INDEX.PAYLOAD.colId);
        s2 = cursor.getString(index);
        // A payload that is not valid JSON still returns the object, only without the parsed
        // payload in field i.
        try {
          JSONObject jsonObject = new JSONObject(s2);
          appInfo.i = jsonObject;
          dataObject = appInfo;
        } catch (JSONException jsonException) {
          Logger.log("com.amazon.identity.auth.device.dataobject.AppInfo", "Payload String not correct JSON.  Setting payload to null", jsonException);
          dataObject = appInfo;
        }
      } catch (Exception exception) {
        Exception exception2 = exception;
        String string = TextBuilders.newBuilderFrom("").append(exception2.getMessage()).toString();
        Logger.log("g.d.a.a.a.k.d", string, exception2);
        dataObject = null;
      }
    }
    return dataObject;
  }

  @Override
  public String[] getColumns() {
    return columns;
  }

  @Override
  public String getClassName() {
    return "g.d.a.a.a.k.d";
  }

  /**
   * Synchronized so that concurrent first calls create only one store; later calls ignore context
   * and return the existing instance.
   */
  public static synchronized AppInfoDatabase getInstance(Context context) {
    if (instance == null) {
      instance = new AppInfoDatabase(DbUtil.getDatabase(context));
    }
    return instance;
  }
}
