/*
 * Persists each subclass as one table row by reflection. save() and fromCursor() go through the
 * same EntityReflector field list and the same columnName() rule, so a value is written to and
 * read from the same column. The query methods share find() and rebuild each row with
 * fromCursor(). db() reads the database from SugarContext on every call, so a database must be
 * open there before any of these methods runs.
 */
package app.sugar;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.sugar.annotation.Column;
import app.sugar.internal.EntityReflector;
import app.sugar.internal.NameResolver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the table rows: one table per subclass, one column per field, and a related record
 * stored as its id. The database is the one SugarApplication opens.
 */
public class DbRecord {
    /**
     * Null means the row has not been stored yet. The field name "id" resolves to the column "ID",
     * the primary key that TableMigrator declares, and save() sets it from the new row id.
     */
    protected Long id = null;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Looked up on each call and not cached here.
     */
    private static SQLiteDatabase db() {
        return SugarContext.getInstance().database.getDatabase();
    }

    private static String columnName(Field field) {
        return field.isAnnotationPresent(Column.class) ? field.getAnnotation(Column.class).name()
                : NameResolver.getColumnName(field);
    }

    /** Inserts the row, or replaces it when it has an id; returns the id. */
    public long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : EntityReflector.getFields(getClass())) {
                Object value = field.get(this);
                String column = columnName(field);
                // A related record is written as its id, so a related record that has never been
                // saved is written as NULL.
                if (value instanceof DbRecord) {
                    value = ((DbRecord) value).getId();
                }
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    // Booleans are stored as 1 or 0; fromCursor reads any non-zero value back as
                    // true.
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    // This is tested before the general Number branch so fractions survive: 2.5f
                    // is stored as 2.5, where longValue() would give 2.
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else if (value instanceof byte[]) {
                    values.put(column, (byte[]) value);
                } else {
                    // Any other type, such as a Character, is stored as its String.valueOf text.
                    values.put(column, String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // For a new row the NULL "ID" entry is dropped so SQLite's AUTOINCREMENT picks the key.
        // With an id, CONFLICT_REPLACE overwrites the row that has that ID.
        if (id == null) {
            values.remove("ID");
        }
        long rowId = db().insertWithOnConflict(NameResolver.getTableName(getClass()), null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        // -1 means the insert failed; the id is left unchanged and -1 is returned.
        if (rowId != -1) {
            id = rowId;
        }
        return rowId;
    }

    public boolean delete() {
        if (id == null) {
            return false;
        }
        // True only when at least one row matched the id and was deleted.
        return db().delete(NameResolver.getTableName(getClass()), "ID=?", new String[]{String.valueOf(id)}) > 0;
    }

    public static <T> List<T> find(Class<T> type, String where, String... args) {
        return find(type, where, args, null, null, null);
    }

    public static <T> List<T> find(Class<T> type, String where, String[] args, String groupBy, String orderBy, String limit) {
        // A null column list selects every column, so fromCursor can look up each field by name.
        Cursor cursor = db().query(NameResolver.getTableName(type), null, where, args, groupBy, null, orderBy, limit);
        List<T> result = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                result.add(fromCursor(type, cursor));
            }
        } finally {
            // The cursor is closed even when fromCursor throws partway through the rows.
            cursor.close();
        }
        return result;
    }

    public static <T> T findById(Class<T> type, Long id) {
        // The limit "1" stops at the first match; no match gives null.
        List<T> list = find(type, "ID=?", new String[]{String.valueOf(id)}, null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> listAll(Class<T> type, String orderBy) {
        return find(type, null, null, null, orderBy, null);
    }

    public static long count(Class<?> type) {
        return count(type, null, null);
    }

    public static long count(Class<?> type, String where, String[] args) {
        Cursor cursor = db().query(NameResolver.getTableName(type), new String[]{"count(*)"}, where, args, null, null, null);
        try {
            // count(*) returns one row; the 0 covers a cursor with no rows.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public static int deleteAll(Class<?> type) {
        // A null where clause deletes every row; the number of rows deleted is returned.
        return db().delete(NameResolver.getTableName(type), null, null);
    }

    private static <T> T fromCursor(Class<T> type, Cursor cursor) {
        try {
            // This needs an accessible no-argument constructor; otherwise the reflective failure
            // is rethrown as a RuntimeException.
            T row = type.newInstance();
            for (Field field : EntityReflector.getFields(type)) {
                int index = cursor.getColumnIndex(columnName(field));
                // A field with no matching column in the result keeps its default value.
                if (index < 0) {
                    continue;
                }
                Class<?> t = field.getType();
                if (cursor.isNull(index)) {
                    // Primitive fields keep their default on NULL, because Field.set with null on
                    // a primitive throws IllegalArgumentException.
                    if (!t.isPrimitive()) {
                        field.set(row, null);
                    }
                } else if (t == String.class) {
                    field.set(row, cursor.getString(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(row, cursor.getLong(index));
                } else if (t == int.class || t == Integer.class) {
                    field.set(row, cursor.getInt(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(row, cursor.getShort(index));
                } else if (t == double.class || t == Double.class) {
                    field.set(row, cursor.getDouble(index));
                } else if (t == float.class || t == Float.class) {
                    field.set(row, cursor.getFloat(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(row, cursor.getInt(index) != 0);
                } else if (t == byte[].class) {
                    field.set(row, cursor.getBlob(index));
                } else if (DbRecord.class.isAssignableFrom(t)) {
                    // Each related field runs its own findById query, so nested records load one
                    // query per field per row. A dangling id gives null.
                    field.set(row, findById(t, cursor.getLong(index)));
                }
            }
            return row;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
