/*
 * Builds a plain SQLiteCursor for each query on a database that uses this factory, and first
 * writes the query text to the debug log when logging was enabled at construction.
 */
package app.sugar.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.util.Log;

/** Cursor factory that logs each query when logging is on. */
public class QueryLogFactory implements SQLiteDatabase.CursorFactory {
    private final boolean log;

    public QueryLogFactory(boolean log) {
        this.log = log;
    }

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        // The flag is fixed when the factory is created.
        if (log) {
            Log.d("SQL Log", query.toString());
        }
        return new SQLiteCursor(driver, editTable, query);
    }
}
