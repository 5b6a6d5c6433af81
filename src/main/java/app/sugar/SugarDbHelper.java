/*
 * Opens the SQLite database and builds its schema from entity classes found by EntityReflector.
 * The name, version and query-logging flag come from configuration, with Sugar.db and version 1 as
 * defaults. onCreate creates one table per entity. onUpgrade creates missing tables and adds
 * missing columns, then runs numbered SQL scripts from assets/sugar_upgrades whose number lies
 * above oldVersion and at most newVersion. getDatabase hands out one cached writable connection.
 */
package app.sugar;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;

import app.sugar.annotation.Column;
import app.sugar.annotation.NotNull;
import app.sugar.internal.ConfigReader;
import app.sugar.internal.EntityReflector;
import app.sugar.internal.NameResolver;
import app.sugar.internal.QueryLogFactory;
import app.sugar.internal.ScriptOrderComparator;
import app.sugar.internal.TypeMapper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SugarDbHelper extends SQLiteOpenHelper {
    public SQLiteDatabase database;
    public final TableMigrator migrator;
    /**
     * Raised by getReadableDatabase and lowered by close; the underlying helper is closed only
     * when the count lands exactly on zero, and getDatabase does not change it.
     */
    public int openCount=0;


    public SugarDbHelper(Context context) throws PackageManager.NameNotFoundException {
        // The name, logging flag and version come from static helpers because they must be known
        // before the superclass constructor runs.
        super(context, getDatabaseName(context), new QueryLogFactory(isQueryLogEnabled(context)), getDatabaseVersion(context));
        this.migrator = new TableMigrator(context);
    }

    private static String getDatabaseName(Context context) {
        String result = ConfigReader.getString(context, "DATABASE");
        // Missing configuration falls back to the default file name.
        if (result == null) {
            result = "Sugar.db";
        }
        return result;
    }

    private static boolean isQueryLogEnabled(Context context) {
        // Any failure, including an application with no meta-data bundle, leaves logging off; a
        // bundle without the key also gives false.
        Boolean result = false;
        final PackageManager packageManager = context.getPackageManager();
        try {
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA
            );
            Bundle metaData = applicationInfo.metaData;
            result = metaData.getBoolean("QUERY_LOG");
        } catch (Exception e) {
            Log.d("sugar", "Couldn't find config value: " + "QUERY_LOG");
        }
        return result;
    }

    private static int getDatabaseVersion(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        Integer result = null;
        try {
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA
            );
            Bundle metaData = applicationInfo.metaData;
            // getInt gives 0 when the key is absent, and 0 or a failed lookup both become version
            // 1 below.
            result = metaData.getInt("VERSION");
        } catch (Exception e) {
            Log.d("sugar", "Couldn't find config value: " + "VERSION");
        }

        if (result == null || result == 0) {
            result = 1;
        }
        return result;
    }

    /**
     * Synchronized so concurrent callers share one lazily opened writable connection.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = this.getWritableDatabase();
        }
        return database;
    }

    @Override
    public synchronized void close() {
        Log.d("SUGAR","getReadableDatabase");
        openCount--;
        if(openCount==0) {
            Log.d("SUGAR","closing");
            super.close();
        }
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        Log.d("SUGAR","getReadableDatabase");
        openCount++;
        return super.getReadableDatabase();

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Each entity class gets its table created on the database being created.
        for (Class<?> domainClass : EntityReflector.getEntityClasses(migrator.context)) {
            migrator.createTable(domainClass, sqLiteDatabase);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        final List<Class<?>> domainClasses = EntityReflector.getEntityClasses(migrator.context);
        for (Class<?> domainClass : domainClasses) {
            final String tableName = NameResolver.getTableName(domainClass);
            // Counts rows in sqlite_master for this table name; a count of 0 means the table does
            // not exist yet.
            final String sql = String.format("select count(*) from sqlite_master where type='table' and name='%s';", tableName);
            final Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            final boolean tableMissing = cursor.moveToFirst() && (cursor.getInt(0) == 0);
            cursor.close();
            if (tableMissing) {
                // TABLE DOES NOT EXIST YET. CAN BE RESOLVED BY STRUCTURE MIGRATION
                migrator.createTable(domainClass, sqLiteDatabase);
            } else {
                final List<Field> fields = EntityReflector.getFields(domainClass);
                // Only the cursor's column names are used, to learn which columns the table
                // already has.
                final Cursor columnsCursor = sqLiteDatabase.query(tableName, null, null, null, null, null, null);

                final List<String> cols = new ArrayList<String>();
                for (int i = 0; i < columnsCursor.getColumnCount(); i++) {
                    cols.add(columnsCursor.getColumnName(i));
                }
                columnsCursor.close();

                final ArrayList<String> alterQueries = new ArrayList<String>();
                for (final Field field : fields) {
                    // The default column name from NameResolver is overridden by an explicit
                    // @Column name.
                    String colname = NameResolver.getColumnName(field);
                    String coltype = TypeMapper.getSqlType(field.getType());

                    if (field.isAnnotationPresent(Column.class)) {
                        final Column c = field.getAnnotation(Column.class);
                        colname = c.name();
                    }

                    // Only columns absent from the table are added; existing columns are never
                    // altered or dropped.
                    if (!cols.contains(colname)) {
                        final StringBuilder builder = new StringBuilder();
                        builder.append("ALTER TABLE ");
                        builder.append(tableName);
                        builder.append(" ADD COLUMN ");
                        builder.append(colname);
                        builder.append(" ");
                        builder.append(coltype);
                        // For @NotNull a trailing " NULL" on the mapped type is cut before NOT
                        // NULL is appended, so a type mapped as "TEXT NULL" becomes "TEXT NOT
                        // NULL".
                        if (field.isAnnotationPresent(NotNull.class)) {
                            if (coltype.endsWith(" NULL")) {
                                builder.delete(builder.length() - 5, builder.length());
                            }
                            builder.append(" NOT NULL");
                        }
                        alterQueries.add(builder.toString());
                    }
                }

                // ALTER statements are collected for all fields first, then run one by one.
                for (final String sq : alterQueries) {
                    Log.i("Sugar", sq);
                    sqLiteDatabase.execSQL(sq);
                }
            }
        }

        // run up scripts
        try {
            // Scripts run after the structural pass, so they can rely on tables and columns just
            // added.
            List<String> files= Arrays.asList(migrator.context.getAssets().list("sugar_upgrades"));
            // Sorted with ScriptOrderComparator so scripts run in that order.
            Collections.sort(files, new ScriptOrderComparator());

            for (String filename: files){
                Log.i("Sugar", "filename : " + filename);
                try{
                    // The name minus ".sql" must parse as an integer: "3.sql" runs on an upgrade
                    // from 2 to 3 or from 2 to 5, but not from 3 to 5. Names that don't parse are
                    // logged and skipped.
                    Integer version=Integer.valueOf(filename.replace(".sql",""));
                    if (version>oldVersion && version<=newVersion) {
                        migrator.executeScript(sqLiteDatabase, filename);
                    }
                }catch(NumberFormatException e){
                    Log.i("Sugar", "not a sugar script. ignored."+filename);
                }
            }

        } catch (IOException e) {
            // A failure to list the assets folder is only logged, and the structural changes
            // already made stay in place.
            Log.e("Sugar", e.getMessage());
        }
    }
}
