package app.info.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.auth.interactive.data.DataObject;

/**
 * Base of a sign-in SQL store: one table of the shared database, read row by row into
 * DataObjects by the subclass.
 */
public abstract class SqlDataStore {
    protected final SQLiteDatabase database;

    protected SqlDataStore(SQLiteDatabase database) {
        this.database = database;
    }

    public abstract String getTableName();

    public abstract DataObject fromCursor(Cursor cursor);

    public abstract String[] getColumns();

    public abstract String getClassName();

    /** The cursor index of the column at position colId of getColumns(). */
    public int getColumnIndex(Cursor cursor, int colId) {
        return cursor.getColumnIndex(getColumns()[colId]);
    }
}
