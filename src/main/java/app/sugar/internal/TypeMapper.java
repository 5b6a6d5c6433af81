package app.sugar.internal;

import app.sugar.DbRecord;

/** SQL column type of a field type; a related record is stored as its id. */
public class TypeMapper {

    public static String getSqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "FLOAT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
                || DbRecord.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        return null;
    }
}
