/*
 * Derives table and column names from class and field names. DbRecord and TableMigrator both use
 * it, so their reads, writes and CREATE TABLE statements agree on the names.
 */
package app.sugar.internal;

import java.lang.reflect.Field;

/** SQL names: camel case becomes upper case with underscores (PlayListItem -> PLAY_LIST_ITEM). */
public class NameResolver {

    public static String getTableName(Class<?> type) {
        return toSqlName(type.getSimpleName());
    }

    public static String getColumnName(Field field) {
        return toSqlName(field.getName());
    }

    public static String toSqlName(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // An underscore goes in only where a lower-case letter is followed by a capital, so
            // runs of capitals stay joined: "UserURL" gives "USER_URL". A '_' already in the name
            // is not doubled.
            if (i > 0 && Character.isUpperCase(c) && !Character.isUpperCase(name.charAt(i - 1))
                    && name.charAt(i - 1) != '_') {
                sb.append('_');
            }
            sb.append(Character.toUpperCase(c));
        }
        return sb.toString();
    }
}
