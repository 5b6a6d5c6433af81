/*
 * Builds entity tables and runs SQL upgrade scripts on a database the caller passes in.
 * createTable uses the same field list and naming rules as DbRecord, so the columns it declares
 * are the ones save() and fromCursor() use. executeScript reads a script from the app's assets and
 * runs it one statement at a time.
 */
package app.sugar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.sugar.annotation.Column;
import app.sugar.annotation.NotNull;
import app.sugar.internal.EntityReflector;
import app.sugar.internal.NameResolver;
import app.sugar.internal.TypeMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

/** Creates entity tables and runs the upgrade scripts in assets/sugar_upgrades. */
public class TableMigrator {
    public final Context context;

    public TableMigrator(Context context) {
        this.context = context;
    }

    public void createTable(Class<?> table, SQLiteDatabase db) {
        // IF NOT EXISTS makes repeat calls harmless, but it also leaves an existing table
        // unchanged, so fields added later need an upgrade script.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(NameResolver.getTableName(table)).append(" ( ID INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : EntityReflector.getFields(table)) {
            String column = NameResolver.getColumnName(field);
            if (field.isAnnotationPresent(Column.class)) {
                column = field.getAnnotation(Column.class).name();
            }
            // The id field resolves to "ID", which is already the primary key above, so it is
            // skipped to avoid a duplicate column.
            if (column.equalsIgnoreCase("ID")) {
                continue;
            }
            // getSqlType is not null here, because getFields drops every field whose type maps to
            // null.
            sql.append(", ").append(column).append(' ').append(TypeMapper.getSqlType(field.getType()));
            if (field.isAnnotationPresent(NotNull.class)) {
                sql.append(" NOT NULL");
            }
        }
        sql.append(" )");
        Log.i("Sugar", "Creating table " + sql);
        db.execSQL(sql.toString());
    }

    /** Runs each statement of the script, statements ending in ';'. */
    public void executeScript(SQLiteDatabase db, String file) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("sugar_upgrades/" + file)))) {
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimmed lines are joined with spaces until a line ends in ';'. For example,
                // "CREATE TABLE X (" followed by "A INTEGER);" runs as "CREATE TABLE X ( A
                // INTEGER);". Trailing text with no final ';' never runs.
                statement.append(line.trim()).append(' ');
                if (line.trim().endsWith(";")) {
                    db.execSQL(statement.toString().trim());
                    statement.setLength(0);
                }
            }
        } catch (IOException e) {
            // Only read errors are caught and logged. SQL errors from execSQL propagate, and
            // statements that already ran stay applied.
            Log.e("Sugar", "Script " + file + " failed: " + e.getMessage());
        }
    }
}
